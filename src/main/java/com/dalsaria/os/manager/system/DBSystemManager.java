/*
 * Forwards each system call over Binder to the service registered as "DBSystemService", and is
 * itself an ISystem stub, so it can also be handed to others as a binder. Callers get the object
 * from getInstance, which keeps one shared instance and looks the server up again whenever the
 * cached reference is missing or its binder is dead. Every other method makes exactly one remote
 * call and turns a RemoteException into a printed stack trace plus a fallback value:
 * REMOTE_EXCEPTION_CODE for most int results, 0 for list updates, false for booleans, "" for
 * strings, and null for device info and lists.
 */
package com.dalsaria.os.manager.system;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.dalsaria.os.aidl.DBDeviceInfo;
import com.dalsaria.os.aidl.ISystem;
import com.dalsaria.os.aidl.ISystemListener;
import com.dalsaria.os.aidl.ISystemServer;
import com.dalsaria.os.manager.ReturnValue;

import java.util.List;

/**
 * 系统管理
 */
public class DBSystemManager extends ISystem.Stub {

    /**
     * A lazily created singleton. The server is looked up on first use, and again while it has not been found or has died.
     */
    static volatile DBSystemManager mInstance;
    /**
     * Replaced only inside getInstance; it is volatile so a thread calling a method sees the
     * server another thread stored.
     */
    private volatile ISystemServer mSystemServer = null;

    private DBSystemManager(ISystemServer service){
        mSystemServer = service;
    }

    public static DBSystemManager getInstance(){
        // The check outside the lock skips locking while the server is alive; the same check is
        // repeated inside because another thread may have refreshed the server while this one
        // waited.
        if(mInstance == null || mInstance.mSystemServer == null || !mInstance.mSystemServer.asBinder().isBinderAlive()){
            synchronized (DBSystemManager.class) {
                if (mInstance == null || mInstance.mSystemServer == null || !mInstance.mSystemServer.asBinder().isBinderAlive()){
                    // The lookup is repeated on later calls while it has not found a live server.
                    IBinder serviceBinder = ServiceManager.getService("DBSystemService");
                    ISystemServer server = ISystemServer.Stub.asInterface(serviceBinder);
                    // The existing instance is kept and only its server is swapped, so callers
                    // that saved the manager earlier also reach the new server.
                    if (mInstance == null) {
                        mInstance = new DBSystemManager(server);
                    } else {
                        mInstance.mSystemServer = server;
                    }
                }
            }
        }
        return mInstance;
    }

    @Override
    public void addListener(ISystemListener callback) {
        // Registration goes to the server that is current at call time; getInstance does not
        // register listeners again when it swaps in a new server, and a failure here is only
        // printed.
        try {
            mSystemServer.addListener(callback);
        } catch (RemoteException e){
            e.printStackTrace();
        }
    }

    @Override
    public int setVoiceOutputSource(int source)  {
        try {
            return mSystemServer.setVoiceOutputSource(source);
        } catch (RemoteException e){
            e.printStackTrace();
        }
        // Reached only when the remote call threw, so callers can compare the result against
        // REMOTE_EXCEPTION_CODE to tell a transport failure from a server result.
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int getVoiceOutputSourceMode() {
        try {
            return mSystemServer.getVoiceOutputSourceMode();
        } catch (RemoteException e){
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }
    
    @Override
	public int setDigitalVoiceOptions(int outputOption) {
    	try {
    		return mSystemServer.setDigitalVoiceOptions(outputOption);
    	} catch (RemoteException e) {
    		e.printStackTrace();
    	}
		return ReturnValue.REMOTE_EXCEPTION_CODE;
	}

    @Override
    public int getDigitalVoiceOptions() {
    	try {
    		return mSystemServer.getDigitalVoiceOptions();
    	} catch (RemoteException e) {
    		e.printStackTrace();
    	}
    	return ReturnValue.REMOTE_EXCEPTION_CODE;
    }
    /**
     * 设置音效模式
     * @param soundMode 音效模式
     * Voice.SOUND_MODE_STANDARD 标准模式
     * Voice.SOUND_MODE_MUSIC    音乐模式
     * Voice.SOUND_MODE_MOVIE    影音模式
     * Voice.SOUND_MODE_SPORTS   体育模式
     * Voice.SOUND_MODE_USER     自定义模式
     * @return 服务端返回值，远程调用失败：-1000
     */
    @Override
    public int setAudioSoundMode(int soundMode) {
        try {
        	return mSystemServer.setAudioSoundMode(soundMode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }
    
    /**
     * 获取音效模式
     * @return 音效模式
     * Voice.SOUND_MODE_STANDARD 标准模式
     * Voice.SOUND_MODE_MUSIC    音乐模式
     * Voice.SOUND_MODE_MOVIE    影音模式
     * Voice.SOUND_MODE_SPORTS   体育模式
     * Voice.SOUND_MODE_USER     自定义模式
     */
    @Override
    public int getAudioSoundMode() {
    	try {
    		return mSystemServer.getAudioSoundMode();
    	} catch (RemoteException e) {
    		e.printStackTrace();
    	}
		return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public void setDeviceAliasName(String aliasName) {
        try {
            mSystemServer.setDeviceAliasName(aliasName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDeviceAliasName() {
        try {
            return mSystemServer.getDeviceAliasName();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The empty string is also what a failed call returns, so callers cannot tell a failure
        // from an alias that was never set.
        return "";
    }

    @Override
    public DBDeviceInfo getDeviceInfo() {
        try {
            return mSystemServer.getDeviceInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A failed remote call yields null here, so callers must check the result before reading
        // device fields.
        return null;
    }

    @Override
    public void factoryReset() {
        try {
            mSystemServer.factoryReset();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int updateDBListForFlag(int listFlag, String param, boolean isDelete){
        try {
            return mSystemServer.updateDBListForFlag(listFlag, param, isDelete);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Unlike the other int methods, a failure here returns 0 rather than
        // REMOTE_EXCEPTION_CODE.
        return 0;
    }

    @Override
    public List<String> queryDBListForFlag(int listFlag) throws RemoteException {
        try {
            return mSystemServer.queryDBListForFlag(listFlag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int setSystemEnvironment(int enviConst, int value) {
        try {
            return mSystemServer.setSystemEnvironment(enviConst, value);
        } catch (RemoteException e){
            e.printStackTrace();
        }
        // Failure returns REMOTE_EXCEPTION_CODE; the key and value pass to the server unchecked,
        // so range rules are enforced only there.
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int getSystemEnvironment(int enviConst){
        try {
            return mSystemServer.getSystemEnvironment(enviConst);
        } catch (RemoteException e){
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }
    /**
     * 判断是否有视频正在播放
     * @return true/false
     */
    @Override
    public boolean isVideoPlaying() {
        // Starts as false, so a failed call reads as "no video playing".
        boolean isPlaying = false;
        try {
            isPlaying = mSystemServer.isVideoPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isPlaying;
    }

    /**
     * 判断视频播放是否为全屏
     * @return true/false
     */
    @Override
    public boolean isVideoFullScreenPlaying() {
        // Starts as false, so a failed call reads as "not full screen".
        boolean isFullScreenPlaying = false;
        try {
            isFullScreenPlaying = mSystemServer.isVideoFullScreenPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isFullScreenPlaying;
    }

	@Override
	public boolean setSettingsSystem(String key, int value) {
		try{
			return mSystemServer.setSettingsSystem(key, value);
		}catch (RemoteException e) {
			e.printStackTrace();
	    }
		// Returns false on failure, the same value the server may return, so callers cannot tell
		// the two apart.
		return false;
	}

	@Override
	public int getSettingsSystem(String key) {
		try{
			return mSystemServer.getSettingsSystem(key);
		}catch (RemoteException e){
			e.printStackTrace();
		}
		// A stored setting equal to REMOTE_EXCEPTION_CODE would look the same to callers as a
		// failed call.
		return ReturnValue.REMOTE_EXCEPTION_CODE;
	}
	@Override
	public int setSystemProperty(String key, String value) {
	    try{
	    return mSystemServer.setSystemProperty(key, value);
	    }catch (RemoteException e) {
	        e.printStackTrace();
	    }
		return ReturnValue.REMOTE_EXCEPTION_CODE;
	}

	@Override
	public String getSystemProperty(String key) {
		// Starts as the empty string, which is returned if the remote call throws.
		String property = "";
	    try{
	    property = mSystemServer.getSystemProperty(key);
	    }catch (RemoteException e) {
	        e.printStackTrace();
	    }
		return property;
	}

}
