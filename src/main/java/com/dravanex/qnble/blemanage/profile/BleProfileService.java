package com.dravanex.qnble.blemanage.profile;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.qnble.scanner.ScanConfig;
import com.dravanex.qnble.scanner.ScanManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BleProfileService extends Service implements BleManagerCallbacks {

	protected Handler mHandler;
	protected boolean bound;

	// 远程的设备地址
	protected String deviceAddress;
	private String deviceName;
	private Runnable connectTimeoutTask = new Runnable() {
		@Override
		public void run() {
			// 超时时通知UI断开连接，停止服务
			Intent intent = new Intent("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME");
			intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
			intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_NAME", deviceName);
			LocalBroadcastManager.getInstance(BleProfileService.this).sendBroadcast(intent);
			BleLogger.info("BleProfileService", "连接超时，断开连接");
			stopSelf();
		}
	};
	private BleManager<BleManagerCallbacks> bleManager;

	// 服务相关
	private boolean reconnectOnRebind;

	// 连接的状态
	protected boolean connecting;

	/**
	 * Method creates a service binder. Implement in sub class in order to have an access to sub-class API.
	 *
	 * @return the service binder
	 */
	protected LocalBinder createBinder() {
		return new LocalBinder();
	}

	/**
	 * Creates and returns the manager that manages a connection to a device.
	 *
	 * @return the manager specific for the device.
	 */
	protected abstract BleManager createBleManager();

	/**
	 * Called on service bind to setup UI after service rebound.
	 */
	@SuppressWarnings("EmptyMethod")
	protected void onServiceRebind() {
		// empty default implementation
	}

	/**
	 * Called on UI unbinding from service to realize some dynamic UI state.
	 */
	@SuppressWarnings("EmptyMethod")
	protected void onServiceUnbind() {
		// empty default implementation
	}

	/**
	 * Called on start connecting to device. Empty default implementation to be overridden.
	 */
	@SuppressWarnings("EmptyMethod")
	protected void onConnectStart() {
		// empty default implementation
	}

	/**
	 * Whether to stop service on device disconnect. Default value is true.
	 */
	protected boolean shouldStopOnDisconnect() {
		return true;
	}

	protected void stopService() {
		stopSelf();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler();
		bleManager = createBleManager();
		bleManager.setCallbacks(this);
	}

	@Override
	public IBinder onBind(final Intent intent) {
		bound = true;
		return createBinder();
	}

	/**
	 * This method is called when the service is no longer bound to the activity (e.g. the activity was closed).
	 */
	@Override
	public final boolean onUnbind(final Intent intent) {
		bound = false;
		// We want to have possibility to rebind to this service, therefore we return true
		if (reconnectOnRebind) {
			onServiceUnbind();
		}
		return true;
	}

	/**
	 * Called when a client binds to the service again after it had been unbound.
	 */
	@Override
	public final void onRebind(final Intent intent) {
		bound = true;
		if (reconnectOnRebind) {
			onServiceRebind();
		}
		if (reconnectOnRebind && connecting) {
			reconnectOnRebind = false;
		}
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		if (intent == null || TextUtils.isEmpty(deviceAddress)) {
			throw new UnsupportedOperationException("No device address at EXTRA_DEVICE_ADDRESS key");
		}

		Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
		broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 2);
		broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);

		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
		// 准备连接
		final BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
		deviceName = bluetoothDevice.getName();

		onConnectStart();
		BleLogger.debug("BleProfileService", "开始连接设备时，设备绑定状态:" + bluetoothDevice.getBondState());
		if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_NONE) {
			boolean result = removeBond(bluetoothDevice);
			BleLogger.info("BleProfileService", "开始连接设备时，设备是绑定状态:" + result);
		}

		long timeOut = 10 * 1000;
		ScanConfig config = ScanManager.getInstance().getScanConfig();
		if (config != null) {
			timeOut = config.getConnectTimeout();
		}
		if (timeOut > 0) {//等待连接的超时，设备在这个时间内没有连接上就断掉服务
			mHandler.postDelayed(connectTimeoutTask, timeOut);
		}
		bleManager.connect(bluetoothDevice);

		// 如果服务由 {@link android.content.Context#startService(android.content.Intent)} 另一个意图将被传送
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Service.START_NOT_STICKY : Service.START_REDELIVER_INTENT;
	}

	/**
	 * Unbinds device and stops the service.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		mHandler.removeCallbacks(connectTimeoutTask);

		// 关闭连接
		bleManager.close();

		// 清除连接代理
		bleManager = null;
		deviceAddress = null;
		deviceName = null;
		connecting = false;
	}

	@Override
	public void onDeviceReady() {
		Intent broadcast = new Intent("com.dravanex.ble.DEVICE_READY");
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
	}

	@Override
	public void onServicesDiscovered(boolean optionalServicesFound) {
		mHandler.removeCallbacks(connectTimeoutTask);
		Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
		broadcast.putExtra("com.dravanex.ble.EXTRA_SERVICE_PRIMARY", true);
		broadcast.putExtra("com.dravanex.ble.EXTRA_SERVICE_SECONDARY", optionalServicesFound);
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
	}

	@Override
	public void onDeviceConnected() {
		connecting = true;
		Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
		broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 1);
		broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
		broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_NAME", deviceName);
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
	}

	@Override
	public void onDeviceConnecting() {
		Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
		broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 3);
		broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
	}

	@Override
	public void onDeviceDisconnected() {
		connecting = false;

		deviceName = null;
		mHandler.removeCallbacks(connectTimeoutTask);
		Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
		broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
		broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
		deviceAddress = null;
		if (shouldStopOnDisconnect())
			stopService();
	}

	@Override
	public void onDeviceConnectFailed() {
		Intent broadcast;
		connecting = false;
		mHandler.removeCallbacks(connectTimeoutTask);
		broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
		broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", -1);
		broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
	}

	@Override
	public void onServicesNotDiscovered() {
		Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
		broadcast.putExtra("com.dravanex.ble.EXTRA_SERVICE_PRIMARY", false);
		broadcast.putExtra("com.dravanex.ble.EXTRA_SERVICE_SECONDARY", false);
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);

	}

	@Override
	public void onBond() {
		Intent broadcast;
		broadcast = new Intent("com.dravanex.ble.BROADCAST_BOND_STATE");
		broadcast.putExtra("com.dravanex.ble.EXTRA_BOND_STATE", BluetoothDevice.BOND_BONDING);
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
	}

	@Override
	public void onBonded() {
		Intent broadcast;
		broadcast = new Intent("com.dravanex.ble.BROADCAST_BOND_STATE");
		broadcast.putExtra("com.dravanex.ble.EXTRA_BOND_STATE", BluetoothDevice.BOND_BONDED);
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);

	}

	@Override
	public void onError(String message, int errorCode) {
		Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_ERROR");
		broadcast.putExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE", message);
		broadcast.putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", errorCode);
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);

		mHandler.removeCallbacks(connectTimeoutTask);
		// The device may not be in the range but to be sure device is disconnected let's call disconnect method.
		bleManager.disconnect();

		stopSelf();
	}

	protected boolean removeBond(BluetoothDevice device) {
		try {
			final Method method = device.getClass().getMethod("removeBond");
			if (method != null)
				return (Boolean) method.invoke(device);
		} catch (final NoSuchMethodException e) {
			e.printStackTrace();
		} catch (final InvocationTargetException e) {
			e.printStackTrace();
		} catch (final IllegalAccessException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The local binder class. All subclasses should have their own binder that extends this class and add own public methods.
	 */
	public class LocalBinder extends Binder {
	}

}
