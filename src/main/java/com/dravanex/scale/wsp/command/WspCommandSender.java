/*
 * Builds each outgoing scale command as a WspCmd that carries a characteristic UUID and, for most
 * commands, a byte payload with multi-byte values sent low byte first. It logs each payload in hex
 * and hands the command to bleClient, which is the only state the class keeps. Commands written to
 * the ffe2 UUID end with a one-byte checksum, the low 8 bits of the sum of the bytes before it.
 * Per-user commands also set the user index on the WspCmd. setUserInfo and deleteUser chain
 * several sends, and both start with the visit-user frame, so their write order is fixed by the
 * call order here.
 */
package com.dravanex.scale.wsp.command;

import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.decoder.WspCommandBuilder;
import com.dravanex.scale.model.WspCmd;
import com.dravanex.scale.util.BleByteUtils;
import com.dravanex.scale.wsp.model.send.UserInfo;
import com.dravanex.scale.wsp.model.send.VisitUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;

public class WspCommandSender {

  /**
   * Receives every command built here; each public method ends in one send, or in several sends
   * through the methods it calls.
   */
  private com.dravanex.scale.wsp.ble.WspCommandSender bleClient;

  public WspCommandSender(com.dravanex.scale.wsp.ble.WspCommandSender scaleCommandClient) {
    this.bleClient = scaleCommandClient;
  }

  /** 读取体重支持属性 */
  public void readWeightSupportFeatures() {
    // No data is set, so this command carries only the UUID.
    WspCmd weightfeatureCmd = new WspCmd();
    weightfeatureCmd.setUuid("00002a9e-0000-1000-8000-00805f9b34fb");
    BleLogger.logAndWrite("WspSendManager", "读取体重支持特征命令");
    bleClient.send(weightfeatureCmd);
  }

  /**
   * 注册用户
   *
   * @param userId 用户id
   */
  public void sendRegisterUser(int userId) {
    WspCmd weightfeatureCmd = new WspCmd();
    weightfeatureCmd.setUuid("00002a9f-0000-1000-8000-00805f9b34fb");
    // The frame is opcode 0x01 followed by the user id, low byte first. Only the low 16 bits of
    // userId are sent, so 258 (0x0102) gives 01 02 01. No user index is set on this command,
    // unlike sendVisitUser.
    List<Byte> userDatas = new ArrayList<>();
    userDatas.add((byte) 0x01);
    userDatas.add((byte) (userId & 0xFF));
    userDatas.add((byte) (userId >> 8 & 0xFF));
    weightfeatureCmd.setData(BleByteUtils.listToBytes(userDatas));
    BleLogger.logAndWrite(
        "WspSendManager",
        "注册用户命令:" + BleByteUtils.bytesToHexString(BleByteUtils.listToBytes(userDatas)));
    bleClient.send(weightfeatureCmd);
  }

  /** 体重单位转化 50g */
  private static final double G_PER_KG = 0.05;

  /**
   * 体重用户最新测量记录
   *
   * @param eardDatakg 体重 单位kg
   */
  public void updateLatestMeasurement(int userIndex, double eardDatakg) {
    WspCmd weightfeatureCmd = new WspCmd();
    weightfeatureCmd.setUuid("0000ffe2-0000-1000-8000-00805f9b34fb");
    // The cast truncates toward zero, so any fraction of a 50 g unit is dropped; only the low 16
    // bits of the count go into the two bytes below.
    int weightg = (int) (eardDatakg / G_PER_KG);
    List<Byte> dataList = new ArrayList<>();
    dataList.add((byte) 0x07);
    // userIndex is cut down to a single byte.
    dataList.add((byte) userIndex);
    dataList.add((byte) (weightg & 0xFF));
    dataList.add((byte) (weightg >> 8 & 0xFF));
    // 校验和
    int sum = 0;
    for (int i = 0; i < dataList.size(); i++) {
      sum = sum + dataList.get(i);
    }
    dataList.add((byte) sum);
    weightfeatureCmd.setData(BleByteUtils.listToBytes(dataList));
    BleLogger.logAndWrite(
        "WspSendManager",
        "更新用户最新测量记录" + BleByteUtils.bytesToHexString(BleByteUtils.listToBytes(dataList)));
    bleClient.send(weightfeatureCmd);
  }

  /**
   * 发送访问用户的 结构体
   *
   * @param userIndex 用户索引
   * @param userid 用户id
   */
  public void sendVisitUser(int userIndex, int userid) {
    WspCmd weightfeatureCmd = new WspCmd();
    // The user index goes both into the WspCmd and into the payload. The frame is opcode 0x02, the
    // index byte, then the 16-bit user id, low byte first.
    weightfeatureCmd.setUserIndex(userIndex);
    weightfeatureCmd.setUuid("00002a9f-0000-1000-8000-00805f9b34fb");
    List<Byte> datas = new ArrayList<>();
    datas.add((byte) 0x02);
    datas.add((byte) userIndex);
    datas.add((byte) (userid & 0xFF));
    datas.add((byte) (userid >> 8 & 0xFF));
    weightfeatureCmd.setData(BleByteUtils.listToBytes(datas));
    BleLogger.logAndWrite(
        "WspSendManager", "访问用户命令:" + BleByteUtils.bytesToHexString(BleByteUtils.listToBytes(datas)));
    bleClient.send(weightfeatureCmd);
  }

  /**
   * 设置用户算法参数
   *
   * @param userindex 用户index
   * @param id 算法 id
   * @param Versionid 版本 id
   */
  public void setUserAlgorithm(int userindex, int id, int Versionid) {
    WspCmd weightfeatureCmd = new WspCmd();
    weightfeatureCmd.setUserIndex(userindex);
    weightfeatureCmd.setUuid("00002aff-0000-1000-8000-00805f9b34fb");
    List<Byte> datas = new ArrayList<>();
    // This payload has no opcode, just id then version. Each is cast to one byte, so only values 0
    // to 255 survive unchanged.
    datas.add((byte) id);
    datas.add((byte) Versionid);
    weightfeatureCmd.setData(BleByteUtils.listToBytes(datas));
    BleLogger.logAndWrite(
        "WspSendManager",
        "设置用户算法命令:" + BleByteUtils.bytesToHexString(BleByteUtils.listToBytes(datas)));
    bleClient.send(weightfeatureCmd);
  }

  /**
   * 设置用户生日
   *
   * @param userIndex userIndex
   * @param birthday 生日
   */
  public void setUserBirthday(int userIndex, Date birthday) {
    WspCmd weightfeatureCmd = new WspCmd();
    weightfeatureCmd.setUserIndex(userIndex);
    weightfeatureCmd.setUuid("00002a85-0000-1000-8000-00805f9b34fb");
    // Fields are read in the default time zone, unlike syncTime, which reads them in UTC.
    // Calendar.MONTH counts from 0, hence the +1. The payload is 4 bytes: a 16-bit year, low byte
    // first, then month and day.
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(birthday);
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    List<Byte> datas = new ArrayList<>();
    datas.add((byte) (year & 0xFF));
    datas.add((byte) (year >> 8 & 0xFF));
    datas.add((byte) month);
    datas.add((byte) day);
    weightfeatureCmd.setData(BleByteUtils.listToBytes(datas));
    BleLogger.logAndWrite(
        "WspSendManager",
        "设置用户出生日期命令:" + BleByteUtils.bytesToHexString(BleByteUtils.listToBytes(datas)));
    bleClient.send(weightfeatureCmd);
  }

  /**
   * 设置用户信息
   *
   * @param userInfo 用户信息
   */
  public void setUserInfo(UserInfo userInfo) {
    // Sends six commands in a fixed order, all for the same user index: visit user first, then
    // gender, height, birthday, age and algorithm. Height and age are clamped by their own methods
    // before they are sent.
    BleLogger.logAndWrite("WspSendManager", "设置用户信息如下命令");
    sendVisitUser(userInfo.getUserIndex(), userInfo.getUserId());
    setUserGender(userInfo.getUserIndex(), userInfo.getGender());
    setUserHeight(userInfo.getUserIndex(), userInfo.getHeight());
    setUserBirthday(userInfo.getUserIndex(), userInfo.getBirthday());
    setUserAge(userInfo.getUserIndex(), userInfo.getAge());
    setUserAlgorithm(userInfo.getUserIndex(), userInfo.getAlgorithmId(), userInfo.getAlgorithmVersion());
  }

  /**
   * 自定义协议删除用户
   *
   * @param userList user对象列表
   */
  public void sendUserDefinedDelete(ArrayList<VisitUser> userList) {
    WspCmd weightfeatureCmd = new WspCmd();
    weightfeatureCmd.setUuid("0000ffe2-0000-1000-8000-00805f9b34fb");
    // Each positive user index n sets bit n-1, so indexes 1 and 3 give mask 0x0005 and frame 05 05
    // 00 0A. Indexes of 0 or below are skipped, and only indexes 1 to 16 land in the two mask
    // bytes sent. An empty list sends mask 0, giving frame 05 00 00 05.
    int userIndexBits = 0;
    for (VisitUser user : userList) {
      if (user.getUserIndex() > 0) {
        userIndexBits = userIndexBits | (1 << (user.getUserIndex() - 1));
      }
    }
    List<Byte> datas = new ArrayList<>();
    datas.add((byte) 0x05);
    datas.add((byte) (userIndexBits & 0xFF));
    datas.add((byte) (userIndexBits >> 8 & 0xFF));
    int sum = 0;
    for (int i = 0; i < datas.size(); i++) {
      sum = sum + datas.get(i);
    }
    datas.add((byte) sum);
    weightfeatureCmd.setData(BleByteUtils.listToBytes(datas));
    BleLogger.logAndWrite(
        "WspSendManager",
        "自定义协议删除用户命令:" + BleByteUtils.bytesToHexString(BleByteUtils.listToBytes(datas)));
    bleClient.send(weightfeatureCmd);
  }

  /**
   * 对时
   *
   * @param date 日期
   */
  public void syncTime(Date date) {
    WspCmd weightfeatureCmd = new WspCmd();
    weightfeatureCmd.setUuid("00002a2b-0000-1000-8000-00805f9b34fb");
    List<Byte> datas = new ArrayList<>();
    Calendar instance = Calendar.getInstance();
    instance.setTime(date);
    // 设置时区 uct
    int zero = 0;
    // Changing the zone after setTime keeps the same instant, but every field read below comes out
    // in UTC rather than local time.
    instance.setTimeZone(new SimpleTimeZone(zero, "UTC"));
    int year = instance.get(Calendar.YEAR);
    datas.add((byte) (year & 0xFF));
    datas.add((byte) (year >> 8 & 0xFF));
    datas.add((byte) (instance.get(Calendar.MONTH) + 1));
    datas.add((byte) instance.get(Calendar.DAY_OF_MONTH));
    datas.add((byte) instance.get(Calendar.HOUR_OF_DAY));
    datas.add((byte) instance.get(Calendar.MINUTE));
    datas.add((byte) instance.get(Calendar.SECOND));
    // Calendar numbers Sunday as 1 through Saturday as 7. Subtracting 1 and mapping 0 to 7 gives
    // Monday 1 through Sunday 7, so Wednesday (4) becomes 3.
    int weekDay = instance.get(Calendar.DAY_OF_WEEK) - 1;
    if (weekDay == 0) {
      weekDay = 7;
    }
    datas.add((byte) weekDay);
    // Two zero bytes bring the frame to 10 bytes: year (2), month, day, hour, minute, second,
    // weekday, then these two.
    datas.add((byte) 0);
    datas.add((byte) 0);
    weightfeatureCmd.setData(BleByteUtils.listToBytes(datas));
    BleLogger.logAndWrite(
        "WspSendManager", "同步时间命令:" + BleByteUtils.bytesToHexString(BleByteUtils.listToBytes(datas)));
    // Logs the same instant as epoch milliseconds, a value the zone set above does not change.
    BleLogger.logAndWrite("WspSendManager", "同步时间命令:" + instance.getTime().getTime());
    bleClient.send(weightfeatureCmd);
  }

  /**
   * 发送wifi数据 或者 服务器策划数据
   *
   * @param wifiSendBytes 发送的字节
   */
  public void sendWifiConfig(byte[] wifiSendBytes) {
    WspCmd weightfeatureCmd = new WspCmd();
    weightfeatureCmd.setUuid("0000fff2-0000-1000-8000-00805f9b34fb");
    // The caller's bytes are sent with no checksum or framing added here. queryWifiConnection,
    // enterOta and queryOta write to this same UUID.
    weightfeatureCmd.setData(wifiSendBytes);
    BleLogger.logAndWrite(
        "WspSendManager", "发送WIFI配置或者服务器配置数据命令：" + BleByteUtils.bytesToHexString(wifiSendBytes));
    bleClient.send(weightfeatureCmd);
  }

  /** 读取人体成分支持特征 */
  public void readBodyCompositionSupport() {
    WspCmd weightfeatureCmd = new WspCmd();
    weightfeatureCmd.setUuid("00002a9b-0000-1000-8000-00805f9b34fb");
    BleLogger.logAndWrite("WspSendManager", "读取人体成分支持特征命令");
    bleClient.send(weightfeatureCmd);
  }

  /** 设置体重单位 */
  public void setWeightUnit(int weightUnit) {
    WspCmd weightfeatureCmd = new WspCmd();
    weightfeatureCmd.setUuid("0000ffe2-0000-1000-8000-00805f9b34fb");
    List<Byte> dataList = new ArrayList<>();
    // 设置体重单位命令
    dataList.add((byte) 0x03);
    // 固定为 0x00
    dataList.add((byte) 0x00);
    // weightUnit is cast to one byte; unit 1 gives 03 00 01 with checksum 0x04.
    dataList.add((byte) weightUnit);
    // 校验和
    int sum = 0;
    for (int i = 0; i < dataList.size(); i++) {
      sum = sum + dataList.get(i);
    }
    dataList.add((byte) sum);
    weightfeatureCmd.setData(BleByteUtils.listToBytes(dataList));
    BleLogger.logAndWrite(
        "WspSendManager", "发送设置体重单位命令：" + BleByteUtils.bytesToHexString(BleByteUtils.listToBytes(dataList)));
    bleClient.send(weightfeatureCmd);
  }

  /**
   * 设置用户性别
   *
   * @param userIndex userIndex
   * @param gender gender
   */
  public void setUserGender(int userIndex, int gender) {
    WspCmd weightfeatureCmd = new WspCmd();
    weightfeatureCmd.setUuid("00002a8c-0000-1000-8000-00805f9b34fb");
    weightfeatureCmd.setUserIndex(userIndex);
    List<Byte> dataList = new ArrayList<>();
    // Gender is sent as a single byte, with the user index set on the command.
    dataList.add((byte) gender);
    weightfeatureCmd.setData(BleByteUtils.listToBytes(dataList));
    BleLogger.logAndWrite(
        "WspSendManager", "设置用户性别命令:" + BleByteUtils.bytesToHexString(BleByteUtils.listToBytes(dataList)));
    bleClient.send(weightfeatureCmd);
  }

  /**
   * 通知删除用户列表
   *
   * @param userList 用户列表
   */
  public void deleteUsers(ArrayList<VisitUser> userList) {
    // Each user costs two writes in list order, a visit frame and then a delete frame. The user
    // key is passed as the user id of the visit frame.
    for (VisitUser userResult : userList) {
      deleteUser(userResult.getUserIndex(), userResult.getUserKey());
    }
  }

  /** 使能体重测量特征 */
  public void enableWeightData() {
    // As with the read commands, no payload is set here.
    WspCmd weightfeatureCmd = new WspCmd();
    weightfeatureCmd.setUuid("00002a9d-0000-1000-8000-00805f9b34fb");
    BleLogger.logAndWrite("WspSendManager", "使能体重数据命令");
    bleClient.send(weightfeatureCmd);
  }

  /** 设置用户身高 */
  public void setUserHeight(int userIndex, int heightCm) {
    // 规定当前身高为 80 到 240 之间
    if (heightCm < 80) {
      BleLogger.logAndWrite("WspSendManager", "设置用户身高，用户身高为" + heightCm + ",改为80");
      heightCm = 80;
    } else if (heightCm > 240) {
      BleLogger.logAndWrite("WspSendManager", "设置用户身高，用户身高为" + heightCm + ",改为240");
      heightCm = 240;
    }
    WspCmd weightfeatureCmd = new WspCmd();
    weightfeatureCmd.setUserIndex(userIndex);
    weightfeatureCmd.setUuid("00002a8e-0000-1000-8000-00805f9b34fb");
    List<Byte> dataList = new ArrayList<>();
    dataList.add((byte) (heightCm & 0xFF));
    dataList.add((byte) (heightCm >> 8 & 0xFF));
    weightfeatureCmd.setData(BleByteUtils.listToBytes(dataList));
    BleLogger.logAndWrite(
        "WspSendManager", "设置用户身高命令:" + BleByteUtils.bytesToHexString(BleByteUtils.listToBytes(dataList)));
    bleClient.send(weightfeatureCmd);
  }

  /** 使能人体成分测量 */
  public void enableBodyComposition() {
    WspCmd weightfeatureCmd = new WspCmd();
    weightfeatureCmd.setUuid("00002a9c-0000-1000-8000-00805f9b34fb");
    BleLogger.logAndWrite("WspSendManager", "使能人体成分数据命令");
    bleClient.send(weightfeatureCmd);
  }

  /** 设置用户年龄 */
  public void setUserAge(int useIndex, int age) {
    // 年龄仅支持3-80岁范围内
    if (age < 3) {
      BleLogger.logAndWrite("WspSendManager", "设置用户年龄，用户年龄为" + age + ",改为3岁");
      age = 3;
    } else if (age > 80) {
      BleLogger.logAndWrite("WspSendManager", "设置用户年龄，用户年龄为" + age + ",改为80岁");
      age = 80;
    }
    WspCmd weightfeatureCmd = new WspCmd();
    weightfeatureCmd.setUserIndex(useIndex);
    weightfeatureCmd.setUuid("00002a80-0000-1000-8000-00805f9b34fb");
    List<Byte> dataList = new ArrayList<>();
    dataList.add((byte) age);
    weightfeatureCmd.setData(BleByteUtils.listToBytes(dataList));
    BleLogger.logAndWrite(
        "WspSendManager", "设置用户年龄命令:" + BleByteUtils.bytesToHexString(BleByteUtils.listToBytes(dataList)));
    bleClient.send(weightfeatureCmd);
  }

  /** 查询wifi连接上了 */
  public void queryWifiConnection() {
    WspCmd weightfeatureCmd = new WspCmd();
    weightfeatureCmd.setUuid("0000fff2-0000-1000-8000-00805f9b34fb");
    // The frame layout is left to WspCommandBuilder; this method only supplies 0x76 and 0x01 and
    // picks the fff2 UUID.
    byte[] wifiSendBytes = WspCommandBuilder.build(0x76, 0x01);
    weightfeatureCmd.setData(wifiSendBytes);
    BleLogger.logAndWrite(
        "WspSendManager", "查询WIFI连接命令：" + BleByteUtils.bytesToHexString(wifiSendBytes));
    bleClient.send(weightfeatureCmd);
  }

  /**
   * 删除用户命令 先发送访问用户命令，再发送删除用户命令
   *
   * @param userIndex 用户索引
   * @param userId 用户id
   */
  public void deleteUser(int userIndex, int userId) {
    // The visit frame is sent first, as the doc comment requires. The delete frame that follows
    // carries only opcode 0x03 and no user id.
    sendVisitUser(userIndex, userId);
    WspCmd weightfeatureCmd = new WspCmd();
    weightfeatureCmd.setUserIndex(userIndex);
    weightfeatureCmd.setUuid("00002a9f-0000-1000-8000-00805f9b34fb");
    List<Byte> dataList = new ArrayList<>();
    dataList.add((byte) 0x03);
    weightfeatureCmd.setData(BleByteUtils.listToBytes(dataList));
    BleLogger.logAndWrite(
        "WspSendManager", "删除用户命令:" + BleByteUtils.bytesToHexString(BleByteUtils.listToBytes(dataList)));
    bleClient.send(weightfeatureCmd);
  }

  /** 通知手机和屏连接上时间 */
  public void notifyScreenConnectTime() {
    WspCmd weightfeatureCmd = new WspCmd();
    weightfeatureCmd.setUuid("0000ffe2-0000-1000-8000-00805f9b34fb");
    List<Byte> dataList = new ArrayList<>();
    // Fixed frame 06 01 00 with checksum 0x07, since 6 + 1 + 0 = 7.
    dataList.add((byte) 0x06);
    dataList.add((byte) 0x01);
    dataList.add((byte) 0x00);
    // 校验和
    int sum = 0;
    for (int i = 0; i < dataList.size(); i++) {
      sum = sum + dataList.get(i);
    }
    dataList.add((byte) sum);
    weightfeatureCmd.setData(BleByteUtils.listToBytes(dataList));
    BleLogger.logAndWrite(
        "WspSendManager", "通知秤息屏连接时间：" + BleByteUtils.bytesToHexString(BleByteUtils.listToBytes(dataList)));
    bleClient.send(weightfeatureCmd);
  }

  /** 进入固件升级模式（厂商通道） */
  public void enterOta() {
    // Routed through sendWifiConfig, so it goes to the fff2 UUID and is logged as a Wi-Fi or
    // server configuration frame.
    sendWifiConfig(WspCommandBuilder.build(0x78, 0x01));
  }

  /** 查询固件升级状态（厂商通道） */
  public void queryOta() {
    // Takes the same path as enterOta, with 0x7A in place of 0x78.
    sendWifiConfig(WspCommandBuilder.build(0x7A, 0x01));
  }
}
