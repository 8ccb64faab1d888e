/*
 * Gives in-process callers a shared object that relays projector-style platform commands (focus,
 * keystone correction, zoom, brightness, picture, HDMI, fan, CEC and config values) to a remote
 * IPlatformServer found through ServiceManager under the name "DBPlatformService". getInstance
 * creates or replaces the shared object, and each method then calls the matching method on the
 * held server proxy. RemoteException is caught in each forwarding method, its stack trace is
 * printed, and a fallback is returned: ReturnValue.REMOTE_EXCEPTION_CODE for most int results,
 * false for booleans, an empty string or null for strings, and null for the map and list. The two
 * CEC environment methods at the end return 0 without contacting the server.
 */
package com.dalsaria.os.manager.platform;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.dalsaria.os.aidl.IPlatform;
import com.dalsaria.os.aidl.IPlatformListener;
import com.dalsaria.os.aidl.IPlatformServer;
import com.dalsaria.os.manager.ReturnValue;

import java.util.List;
import java.util.Map;

/**
 * Because the class extends IPlatform.Stub, an instance is itself a binder and could be passed to
 * other processes; each method then runs on a binder thread for remote callers and on the caller's
 * thread for local ones.
 */
public class DBPlatformManager extends IPlatform.Stub {
    /**
     * Set once in the constructor and never reassigned, so recovering from a dead server means
     * building a new manager in getInstance rather than updating this field.
     */
    private final IPlatformServer mPlatformServer;
    /**
     * Null until the first getInstance call; it is replaced whenever isConnected rejects it, so
     * callers that keep an old reference keep its old proxy.
     */
    public static DBPlatformManager mInstance;

    /**
     * Private, so the only way to obtain an instance is through getInstance, which pairs
     * construction with the service lookup.
     */
    private DBPlatformManager(IPlatformServer platformServer) {
        mPlatformServer = platformServer;
    }

    /**
     * Builds the shared instance lazily on the first call, and again whenever the cached one has
     * no live server. The service lookup happens only then; otherwise the cached object is returned.
     */
    public static DBPlatformManager getInstance() {
        if (!isConnected(mInstance)) {
            // The class lock plus the second check stop two threads that both saw no usable
            // instance from each creating one.
            synchronized (DBPlatformManager.class) {
                if (!isConnected(mInstance)) {
                    // ServiceManager.getService returns null when no service is registered under
                    // that name, and the generated asInterface turns null into null, so the stored
                    // manager then holds no server and isConnected rejects it on the next call,
                    // which retries the lookup.
                    IBinder service = ServiceManager.getService("DBPlatformService");
                    mInstance = new DBPlatformManager(IPlatformServer.Stub.asInterface(service));
                }
            }
        }
        // The returned manager can still hold a null server when the lookup found nothing, so a
        // successful return does not guarantee a usable connection.
        return mInstance;
    }

    /**
     * Checks three things in order: a manager exists, it holds a proxy, and the binder behind that
     * proxy is alive. Example: after the server process dies, isBinderAlive turns false, so the
     * next getInstance builds a new manager with a fresh lookup.
     */
    private static boolean isConnected(DBPlatformManager manager) {
        return manager != null && manager.mPlatformServer != null
                && manager.mPlatformServer.asBinder().isBinderAlive();
    }

    @Override
    public void addListener(IPlatformListener listener) {
        try {
            mPlatformServer.addListener(listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int manualFocus(boolean ferable) {
        try {
            return mPlatformServer.manualFocus(ferable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int autoFocus() {

        try {
            return mPlatformServer.autoFocus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int setFocusEnvironment(int focuse_enviromentment, int value) {
        try {
            return mPlatformServer.setFocusEnvironment(focuse_enviromentment, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int getFocusEnvironment(int focuse_enviromentment) {
        try {
            return mPlatformServer.getFocusEnvironment(focuse_enviromentment);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int setTrapezoidal(int top_left_x, int top_left_y, int top_right_x, int top_right_y, int bottom_left_x, int bottom_left_y, int bottom_right_x, int bottom_right_y) {
        try {
            return mPlatformServer.setTrapezoidal(top_left_x, top_left_y, top_right_x, top_right_y, bottom_left_x, bottom_left_y, bottom_right_x, bottom_right_y);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int getDBParticularValue(int type) {
        try {
            return mPlatformServer.getDBParticularValue(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Map getTrapezoidalValues() {
        try {
            return mPlatformServer.getTrapezoidalValues();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int autoTrapezoidal(int checked) {
        try {
            return mPlatformServer.autoTrapezoidal(checked);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int setTrapezoidalEnvironment(int type, int value) {
        try {
            return mPlatformServer.setTrapezoidalEnvironment(type, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int getTrapezoidalEnvironment(int type) {
        try {
            return mPlatformServer.getTrapezoidalEnvironment(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int adjustSteplessZoomCustom(int value, boolean select) {
        try {
            return mPlatformServer.adjustSteplessZoomCustom(value, select);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int getSteplessZoomValueGlobal() {
        try {
            return mPlatformServer.getSteplessZoomValueGlobal();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public String getCurrentProjectMode() {
        try {
            return mPlatformServer.getCurrentProjectMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int setProjectMode(String name) {
        try {
            return mPlatformServer.setProjectMode(name);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public boolean setBrightnessMode(String name) {
        try {
            return mPlatformServer.setBrightnessMode(name);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getCurrentBrightnessMode() {
        try {
            return mPlatformServer.getCurrentBrightnessMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int setBrightStepless(int value) {
        try {
            return mPlatformServer.setBrightStepless(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int getBrightnessValue() {
        try {
            return mPlatformServer.getBrightnessValue();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public void setEyeProtectingEnv(int value, int select) {
        try {
            mPlatformServer.setEyeProtectingEnv(value, select);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getProtectEyeStatusEnv(int select) {
        try {
            return mPlatformServer.getProtectEyeStatusEnv(select);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int getCurrentVideoConfigMode() {
        try {
            return mPlatformServer.getCurrentVideoConfigMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int setVideoConfigMode(int mode) {
        try {
            return mPlatformServer.setVideoConfigMode(mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int setVideoDegree(int num, int value) {
        try {
            return mPlatformServer.setVideoDegree(num, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int getVideoDegree(int num) {
        try {
            return mPlatformServer.getVideoDegree(num);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int getVideoEnvironment(int type) {
        try {
            return mPlatformServer.getVideoEnvironment(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int setVideoEnvironment(int type, int value) {
        try {
            return mPlatformServer.setVideoEnvironment(type, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int getCurrentMEMCLevel() {
        try {
            return mPlatformServer.getCurrentMEMCLevel();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int switchMEMCLevel(int type) {
        try {
            return mPlatformServer.switchMEMCLevel(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int switchDimension(int dimension) {
        try {
            return mPlatformServer.switchDimension(dimension);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int get3DStatus() {
        try {
            return mPlatformServer.get3DStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public void setInputSourceHDMI(int mHDMIIndex) {
        try {
            mPlatformServer.setInputSourceHDMI(mHDMIIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getActiveInputSourceHDMI() {
        try {
            return mPlatformServer.getActiveInputSourceHDMI();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int switchHDMIVersion(int mVal) {
        try {
            return mPlatformServer.switchHDMIVersion(mVal);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int getCurrentHDMIVersion() {
        try {
            return mPlatformServer.getCurrentHDMIVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int setHDMIEnvironment(int select, int value) {
        try {
            return mPlatformServer.setHDMIEnvironment(select, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int getHDMIEnvironment(int type) {
        try {
            return mPlatformServer.getHDMIEnvironment(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int isIndicatorLightStateOn(int num) {
        try {
            return mPlatformServer.isIndicatorLightStateOn(num);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int setIndicatorLightState(int num, boolean ferable) {
        try {
            return mPlatformServer.setIndicatorLightState(num, ferable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public void setFanSpeed(int mFan) {
        try {
            mPlatformServer.setFanSpeed(mFan);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getFanSpeed() {
        try {
            return mPlatformServer.getFanSpeed();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public void setCECMode(boolean enabled) {
        try {
            mPlatformServer.setCECMode(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean getCECMode() {
        try {
            return mPlatformServer.getCECMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int setHdrStrategy(int type) {
        try {
            return mPlatformServer.setHdrStrategy(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int getHdrStrategy() {
        try {
            return mPlatformServer.getHdrStrategy();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int getHDMIPortState(int port) {
        try {
            return mPlatformServer.getHDMIPortState(port);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int setVideoDNRMode(int mode) {
        try {
            return mPlatformServer.setVideoDNRMode(mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int getVideoDNRMode() {
        try {
            return mPlatformServer.getVideoDNRMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public List<String> getScreenDisplayTitleList(int flicker) {
        try {
            return mPlatformServer.getScreenDisplayTitleList(flicker);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getScreenDisplayMode(int flicker) {
        try {
            return mPlatformServer.getScreenDisplayMode(flicker);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int setScreenDisplayMode(int flicker, String mode) {
        try {
            return mPlatformServer.setScreenDisplayMode(flicker, mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int setBoxEnvironment(int select, int value) {
        try {
            return mPlatformServer.setBoxEnvironment(select, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int getBoxEnvironment(int type) {
        try {
            return mPlatformServer.getBoxEnvironment(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public int setPlatformConfig(int key, String value) throws RemoteException {
        try {
            return mPlatformServer.setPlatformConfig(key, value);
        } catch (RemoteException e) {
            e.printStackTrace();

        }
        return ReturnValue.REMOTE_EXCEPTION_CODE;
    }

    @Override
    public String getPlatformConfig(int key) throws RemoteException {
        try {
            return mPlatformServer.getPlatformConfig(key);
        } catch (RemoteException e) {
            e.printStackTrace();

        }
        return "";
    }

    @Override
    public int getCECEnvironment(int type) throws RemoteException {
        return 0;
    }

    @Override
    public int setCECEnvironment(int type, int value) throws RemoteException {
        return 0;
    }
}
