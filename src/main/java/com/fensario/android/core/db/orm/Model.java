/*
 * Base class for entities stored in SQLite: it copies the fields listed in the class's TableInfo
 * into ContentValues on save and fills them back from a Cursor on load. save and saveorupdate
 * convert each field in order: first a TypeSerializer from Cache, then REFLECT_MAP by the
 * resulting class, then Model references as their id and enums as their name. loadFromCursor
 * reverses those steps and resolves Model fields either by a nested query or as shells that hold
 * only an id. Static helpers wrap Select and Delete for lookups by Id, and overridable hooks run
 * around writes and can stop an insert.
 */
package com.fensario.android.core.db.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fensario.android.core.db.orm.annotation.Column;
import com.fensario.android.core.db.orm.query.Delete;
import com.fensario.android.core.db.orm.query.Select;
import com.fensario.android.core.db.orm.serializer.TypeSerializer;
import com.fensario.android.core.db.orm.util.Log;
import com.fensario.android.core.db.orm.util.ReflectionUtils;
import com.fensario.android.core.db.orm.util.SQLiteUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public abstract class Model implements Cloneable, Serializable {

	/**
	 * Lookup is by exact class with containsKey, so boxed and primitive types are both registered,
	 * and subclasses never match. The ArrayList entry matches only fields whose declared or
	 * serialized class is exactly ArrayList, and it treats the elements as strings.
	 */
	private static final HashMap<Class<?>, IReflect> REFLECT_MAP = new HashMap<Class<?>, Model.IReflect>() {

		private static final long serialVersionUID = 1L;

		{
			put(Byte.class, new ByteReflect());
			put(byte.class, new ByteReflect());

			put(Short.class, new ShortReflect());
			put(short.class, new ShortReflect());

			put(Integer.class, new IntegerReflect());
			put(int.class, new IntegerReflect());

			put(Long.class, new LongReflect());
			put(long.class, new LongReflect());

			put(Float.class, new FloatReflect());
			put(float.class, new FloatReflect());

			put(Double.class, new DoubleReflect());
			put(double.class, new DoubleReflect());

			put(Boolean.class, new BooleanReflect());
			put(boolean.class, new BooleanReflect());

			put(Character.class, new CharacterReflect());
			put(char.class, new CharacterReflect());
			// 支持String
			put(String.class, new StringReflect());

			put(byte[].class, new BytesReflect());

			put(ArrayList.class, new StringListReflect());
		}
	};

	/**
	 * A null id marks an object with no row yet; save and saveorupdate choose between insert and
	 * update from this value alone.
	 */
	@Column("Id")
	private Long mId = null;

	/**
	 * Being transient, this field is null after Java deserialization, which is why getTableInfo
	 * fetches it again when needed.
	 */
	private transient TableInfo mTableInfo;

	public Model() {
		this.mTableInfo = Cache.getTableInfo(getClass());
	}

	// 获取表信息
	private TableInfo getTableInfo() {
		if (this.mTableInfo == null) {
			this.mTableInfo = Cache.getTableInfo(getClass());
		}
		return this.mTableInfo;
	}

	public final Long getId() {
		return this.mId;
	}

	/**
	 * 删除操作
	 */
	public final void delete() {
		// An object that was never saved has nothing to delete, so the call does nothing. mId is
		// not reset after the row is removed.
		if (getId() != null) {
			Cache.openDatabase().delete(getTableInfo().getTableName(), "Id=?",
					new String[] { getId().toString() });
		}
	}

	/**
	 * 当保存或更新时回调<br/>
	 * 
	 * @param isInsert true为保存操作 false为更新操作
	 */
	public void onBeginSave(boolean isInsert) {

	}

	/**
	 * 当保存或更新结束后回调<br/>
	 * 
	 * @param isInsert true为保存操作 false为更新操作
	 */
	public void onAfterSave(boolean isInsert) {

	}

	protected void onCreate() {
		
	}
	
	protected void onDestory() {
		
	}

	/**
	 * 当执行insert之前调用该方法 如需执行保存操作则返回true 禁止保存 则返回false
	 * 
	 * @return 是否插入表中
	 */
	public boolean needInsert() {
		return true;
	}

	/**
	 * 查询完成后回调
	 */
	public void onQueryFinish() {
		
	}

	/**
	 * 重新加载当前实体
	 */
	public void reload() {
		// mId must be non-null here, or mId.toString() throws. Passing true to loadFromCursor
		// re-queries referenced models. If no row matches, the fields keep their current values.
		Cursor c = SQLiteUtils.querySql(
				new Select().from(getClass()).where("Id = ?").toSql(), mId.toString());
		if (c.moveToFirst()) {
			loadFromCursor(c, true);
		}
		c.close();
	}

	/**
	 * 保存实体<br/>
	 * 当不存在该Id时将插入数据表<br/>
	 * 当存在该Id时将更新数据表<br/>
	 */
	public final void save() {
		// The branch is fixed before onBeginSave runs, so an id that the hook sets or clears does
		// not change insert into update or the reverse.
		final boolean isInsert = mId == null;
		onBeginSave(isInsert);
		// 数据库
		final SQLiteDatabase db = Cache.openDatabase();
		final ContentValues values = new ContentValues();
		for (Field field : getTableInfo().getFields()) {
			// 字段名
			String fieldName = getTableInfo().getColumnName(field);
			// 字段类型
			Class<?> fieldType = field.getType();
			field.setAccessible(true);
			try {
				Object value = field.get(Model.this);
				// A serializer is applied only to non-null values. fieldType then becomes the
				// runtime class of the serialized value, so the REFLECT_MAP lookup below uses the
				// stored form; for example, a serializer that returns a Long is written through
				// LongReflect.
				if (value != null) {
					// 放置序列化候补
					final TypeSerializer typeSerializer = Cache
							.getParserForType(fieldType);
					//如果在 typeSerializer 中存在则按照typeSerializer序列化
					if (typeSerializer != null) {
						//序列化获得值
						value = typeSerializer.serialize(value);
						//如果值存在则获得序列化范围
						if (value != null) {
							//更新fieldType类型的值
							fieldType = value.getClass();
						}
					}
				}

				// 如果值为空 则设置null
				if (value == null) {
					// Null is written explicitly, so an update clears the column instead of
					// leaving its old value.
					values.putNull(fieldName);
				} else if (REFLECT_MAP.containsKey(fieldType)) {
					REFLECT_MAP.get(fieldType).put(values, fieldName, value);
				} else if (ReflectionUtils.isModel(fieldType)) {
					// A referenced Model is stored as its id only. The referenced object is not
					// saved here. A value whose type matches none of these branches adds nothing
					// to values.
					values.put(fieldName, ((Model) value).getId());
				} else if (ReflectionUtils.isSubclassOf(fieldType, Enum.class)) {
					// The constant's name is stored, and loadFromCursor reads it back with
					// Enum.valueOf, so renaming a constant breaks loading of rows already stored.
					values.put(fieldName, ((Enum<?>) value).name());
				}
			} catch (IllegalArgumentException e) {
			    // A reflection failure is logged and the loop goes on, so that one column is left
			    // out of values while the rest are still written.
			    e.printStackTrace();
				Log.e(e.getClass().getName(), e);
			} catch (IllegalAccessException e) {
			    e.printStackTrace();
				Log.e(e.getClass().getName(), e);
			}
		}

		if (isInsert) {
			// needInsert is asked only on the insert path, after onBeginSave has run. Returning
			// false also skips onAfterSave.
			if (!needInsert()) {
				return;
			}
			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
			// value becomes mId.
			mId = db.insert(getTableInfo().getTableName(), null, values);
			Log.v("insert:" + getTableInfo().getTableName() + "\t" + values);
		} else {
			Log.v("update:" + getTableInfo().getTableName() + "\t" + values);
			// The numeric id is concatenated straight into the where clause, and the update
			// changes only the row with that id.
			db.update(getTableInfo().getTableName(), values, "Id=" + mId, null);
		}
		onAfterSave(isInsert);
	}

	/**
	 * 保存实体<br/>
	 * 当不存在该Id时将插入数据表 插入因约束冲突失败时改为更新数据表<br/>
	 * 当存在该Id时将更新数据表<br/>
	 */
	public final void saveorupdate() {
		// Builds values with the same conversion loop as save and differs only in how it handles
		// the insert.
		final boolean isInsert = mId == null;
		onBeginSave(isInsert);

		// 数据库
		final SQLiteDatabase db = Cache.openDatabase();
		final ContentValues values = new ContentValues();
		for (Field field : getTableInfo().getFields()) {
			// 字段名
			String fieldName = getTableInfo().getColumnName(field);
			// 字段类型
			Class<?> fieldType = field.getType();
			field.setAccessible(true);
			try {
				Object value = field.get(Model.this);
				if (value != null) {
					// 放置序列化候补
					final TypeSerializer typeSerializer = Cache
							.getParserForType(fieldType);
					if (typeSerializer != null) {
						value = typeSerializer.serialize(value);
						if (value != null) {
							fieldType = value.getClass();
						}
					}
				}

				// 如果值为空 则设置null
				if (value == null) {
					values.putNull(fieldName);
				} else if (REFLECT_MAP.containsKey(fieldType)) {
					REFLECT_MAP.get(fieldType).put(values, fieldName, value);
				} else if (ReflectionUtils.isModel(fieldType)) {
					values.put(fieldName, ((Model) value).getId());
				} else if (ReflectionUtils.isSubclassOf(fieldType, Enum.class)) {
					values.put(fieldName, ((Enum<?>) value).name());
				}
			} catch (IllegalArgumentException e) {
			    e.printStackTrace();
				Log.e(e.getClass().getName(), e);
			} catch (IllegalAccessException e) {
			    e.printStackTrace();
				Log.e(e.getClass().getName(), e);
			}
		}

		if (isInsert) {
			if (!needInsert()) {
				return;
			}
			// If the insert throws a constraint exception, the catch block runs an update instead.
			// That update uses whatever mId holds at that point, because the assignment did not
			// complete.
			try {
				mId = db.insert(getTableInfo().getTableName(), null, values);
				Log.v("insert:" + getTableInfo().getTableName() + "\t" + values);
			} catch (SQLiteConstraintException e) {
				Log.e("insert Error");
				e.printStackTrace();
				Log.v("update:" + getTableInfo().getTableName() + "\t" + values);
				db.update(getTableInfo().getTableName(), values, "Id=" + mId,
						null);
			}
		} else {
			Log.v("update:" + getTableInfo().getTableName() + "\t" + values);
			db.update(getTableInfo().getTableName(), values, "Id=" + mId, null);
		}
		// This block runs when mId equals -1, the value insert reports on failure. It then repeats
		// the update with the where clause "Id=-1".
		if (mId == -1) {
			Log.v("DBBBBBBBBB", "Insert Error : mId =" + mId);
			// 更新对象
			db.update(getTableInfo().getTableName(), values, "Id=" + mId, null);
		}
		onAfterSave(isInsert);
	}

	/**
	 * 删除
	 */
	public static void delete(Class<? extends Model> type, long id) {
		// Deletes by id directly through a query, with no instance needed and no hooks called.
		new Delete().from(type).where("Id=?", id).execute();
	}

	/**
	 * 获得type类型id编号的一个实体
	 */
	public static <T extends Model> T load(Class<T> type, long id) {
		return new Select().from(type).where("Id=?", id).executeSingle();
	}

	/**
	 * 获得type类型条件保存实体
	 */
	public static <T extends Model> T load(Class<T> type, String column,
			Object... arg) {
		// column is used as the whole where clause with arg as its bound values, for example
		// load(type, "Name=?", value).
		return new Select().from(type).where(column, arg).executeSingle();
	}

	/**
	 * 保存多个实体<br/>
	 * 
	 * @param entities
	 *            待保存实体集<br/>
	 */
	public static void transactionSave(Collection<? extends Model> entities) {
		// Each entity is saved through its own save call in iteration order. This method opens no
		// transaction itself.
		for(Iterator<? extends Model> iterator = entities.iterator(); iterator.hasNext();) {
			Model m = iterator.next();
			m.save();
		}
	}

	/**
	 * Setting or clearing the id decides whether the next save inserts or updates.
	 */
	public void setId(Long mId) {
		this.mId = mId;
	}

	/**
	 * 加载从cursor中加载实体
	 * 
	 * @param cursor
	 *            游标
	 */
	public final void loadFromCursor(Cursor cursor, boolean isLoadInnerModel) {
		for (Field field : getTableInfo().getFields()) {
			final String fieldName = getTableInfo().getColumnName(field);
			Class<?> fieldType = field.getType();
			// 通过字段名称找到索引
			int columnIndex = cursor.getColumnIndex(fieldName);
			// 检查索引位置
			if (columnIndex < 0) {
				continue;
			}
			field.setAccessible(true);
			try {
				boolean columnIsNull = cursor.isNull(columnIndex);
				// 序列化实体
				TypeSerializer typeSerializer = Cache
						.getParserForType(fieldType);
				Object value = null;
				// 存在typeSerializer
				if (typeSerializer != null) {
					// With a serializer, the column is read as the serialized type, and
					// deserialize below turns it back into the field's type.
					fieldType = typeSerializer.getSerializedType();
				}

				// A NULL column leaves the field's current value in place; the field is not set to
				// null.
				if (columnIsNull) {
					continue;
				} else if (REFLECT_MAP.containsKey(fieldType)) {
					value = REFLECT_MAP.get(fieldType).get(cursor, columnIndex);
				} else if (ReflectionUtils.isModel(fieldType)) {
					final long entityId = cursor.getLong(columnIndex);
					// Model型字段类型
					final Class<? extends Model> entityType = (Class<? extends Model>) fieldType;
					// 从数据库中查询或仅按id创建Model字段对象
					final Model entity;
					// With true, each Model field costs one extra query. With false, the public
					// no-arg constructor builds an instance that holds only the id, and its other
					// fields stay at their defaults.
					if (isLoadInnerModel) {
						entity = new Select().from(entityType)
								.where("Id=?", entityId).executeSingle();
					} else {
						entity = entityType.getConstructor().newInstance();
						// 暂时设置id为不为空实体
						entity.setId(entityId);
					}
					value = entity;
				} else if (ReflectionUtils.isSubclassOf(fieldType, Enum.class)) {
					@SuppressWarnings({ "rawtypes", "unchecked" })
					final Class<? extends Enum> enumType = (Class<? extends Enum>) fieldType;
					value = Enum.valueOf(enumType, cursor.getString(columnIndex));
				}

				// 通过序列化转换得到对象
				if (typeSerializer != null && !columnIsNull) {
					value = typeSerializer.deserialize(value);
				}

				// A null result, for example from an unmatched type or an empty character column,
				// leaves the field unassigned.
				if (value != null) {
					field.set(Model.this, value);
				}
			} catch (Exception e) {
                // Any failure, such as an unknown enum name or a missing constructor, is printed
                // and only that field is skipped.
                e.printStackTrace();
			}
		}
	}

	/**
	 * 获得自身实例的对象 从表type中查找到getId外键指向的实例
	 */
	protected final <E extends Model> List<E> getMany(Class<E> type,
			String foreignKey) {

		// The foreign-key column is prefixed with the other table's name, giving a clause of the
		// form table.foreignKey=?, which is bound to this object's id.
		return new Select().from(type)
				.where(Cache.getTableName(type) + "." + foreignKey + "=?",
						getId()).execute();
	}
	
	/**
	 * 获得type类型的全部实体
	 */
	public static <T extends Model> List<T> all(Class<? extends T> type) {
		return new Select().from(type).execute();
	}

	/**
	 * Each implementation converts one Java type in both directions: put writes a non-null value
	 * into ContentValues, and get reads it back from a cursor column.
	 */
	private interface IReflect {
		Object get(Cursor cursor, int columnIndex);

		void put(ContentValues values, String fieldName, Object value);
	}

	@Override
	public int hashCode() {
		// Combines the id with the table info, so objects without an id hash only by their table.
		int result = (mId != null ? mId.hashCode() : 0);
		result = 31 * result + getTableInfo().hashCode();
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Model))
			return false;

		Model model = (Model) o;

		// Two objects that both have a null id pass this check and are then compared only by table
		// name.
		if (mId != null ? !mId.equals(model.mId) : model.mId != null)
			return false;
		
		return getTableInfo().getTableName().equals(
				model.getTableInfo().getTableName());

	}

	private static final class BooleanReflect implements IReflect {
		@Override
		public void put(ContentValues values, String fieldName, Object value) {
			// Booleans are stored as 1 or 0, and reading treats any non-zero integer as true, so 2
			// reads back as TRUE.
			values.put(fieldName, (Boolean) value ? 1 : 0);
		}

		@Override
		public Object get(Cursor cursor, int columnIndex) {
			return cursor.getInt(columnIndex) != 0 ? Boolean.TRUE : Boolean.FALSE;
		}
	}

	private static final class ByteReflect implements IReflect {
		@Override
		public void put(ContentValues values, String fieldName, Object value) {
			values.put(fieldName, (Byte) value);
		}

		@Override
		public Object get(Cursor cursor, int columnIndex) {
			// The int is narrowed to a byte, so a stored 300 reads back as 44.
			return (byte) cursor.getInt(columnIndex);
		}
	}

	private static final class BytesReflect implements IReflect {
		@Override
		public void put(ContentValues values, String fieldName, Object value) {
			values.put(fieldName, (byte[]) value);
		}

		@Override
		public Object get(Cursor cursor, int columnIndex) {
			return cursor.getBlob(columnIndex);
		}
	}

	private static final class DoubleReflect implements IReflect {
		@Override
		public void put(ContentValues values, String fieldName, Object value) {
			values.put(fieldName, (Double) value);
		}

		@Override
		public Object get(Cursor cursor, int columnIndex) {
			return cursor.getDouble(columnIndex);
		}
	}

	private static final class FloatReflect implements IReflect {
		@Override
		public void put(ContentValues values, String fieldName, Object value) {
			values.put(fieldName, (Float) value);
		}

		@Override
		public Object get(Cursor cursor, int columnIndex) {
			return cursor.getFloat(columnIndex);
		}
	}

	private static final class IntegerReflect implements IReflect {
		@Override
		public void put(ContentValues values, String fieldName, Object value) {
			values.put(fieldName, (Integer) value);
		}

		@Override
		public Object get(Cursor cursor, int columnIndex) {
			return cursor.getInt(columnIndex);
		}
	}

	private static final class LongReflect implements IReflect {
		@Override
		public void put(ContentValues values, String fieldName, Object value) {
			values.put(fieldName, (Long) value);
		}

		@Override
		public Object get(Cursor cursor, int columnIndex) {
			return cursor.getLong(columnIndex);
		}
	}

	private static final class ShortReflect implements IReflect {
		@Override
		public void put(ContentValues values, String fieldName, Object value) {
			values.put(fieldName, (Short) value);
		}

		@Override
		public Object get(Cursor cursor, int columnIndex) {
			return cursor.getShort(columnIndex);
		}
	}

	private static final class CharacterReflect implements IReflect {
		@Override
		public void put(ContentValues values, String fieldName, Object value) {
			// Stored as a one-character string.
			values.put(fieldName, value.toString());
		}

		@Override
		public Object get(Cursor cursor, int columnIndex) {
			String value = cursor.getString(columnIndex);
			// A null or empty string gives null, which loadFromCursor treats as "no value";
			// otherwise the first character is returned, so "xy" reads back as 'x'.
			return TextUtils.isEmpty(value) ? null : value.charAt(0);
		}
	}

	private static final class StringReflect implements IReflect {
		@Override
		public void put(ContentValues values, String fieldName, Object value) {
			values.put(fieldName, value.toString());
		}

		@Override
		public Object get(Cursor cursor, int columnIndex) {
			return cursor.getString(columnIndex);
		}
	}
	
	private static final class StringListReflect implements IReflect {
		@Override
		public void put(ContentValues values, String fieldName, Object value) {
			ArrayList<String> list = (ArrayList<String>) value;
			// 用TextUtils拼接到字符串
			String str = TextUtils.join("|", list.toArray());
			// 列表名 和str
			values.put(fieldName, str);
		}

		@Override
		public Object get(Cursor cursor, int columnIndex) {
			// 获得的信息
			String text = cursor.getString(columnIndex);
			
			//转换成list对象
			ArrayList<String> list = new ArrayList<String>();
			//数据 标记
			StringTokenizer st = new StringTokenizer(text, "|");
			//如果text中存在标记
			if(text.contains("|")){
				//循环遍历字符串
				while(st.hasMoreTokens()){
					// StringTokenizer drops empty tokens, so "a||b" reads back as [a, b].
					String str = st.nextToken();
					list.add(str);
				}
			} else {
				// Text with no "|" becomes a single-element list, so an empty string reads back as
				// [""] and not as an empty list.
				list.add(text);
			}
			return list;
		}
	}

}
