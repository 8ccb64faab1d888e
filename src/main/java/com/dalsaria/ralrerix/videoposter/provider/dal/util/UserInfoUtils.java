/*
 * Reads the logged-in user from the application's current-login cache and derives its id, login
 * flag, child profile and video VIP state. The child profile is cached on the User object:
 * getChildInfo loads it from the DAO only when none is held, resetChildInfo always reloads it, and
 * saveLauncherModeSync edits the loaded profile and writes it back. DAO failures are printed and
 * swallowed, never thrown.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.util;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.ChildInfoDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionPicker;
import com.dalsaria.leradbase.user_data.entity.ChildInfo;
import com.dalsaria.leradbase.user_data.entity.User;
import com.dalsaria.leradbase.user_data.entity.VipDalsaria;

import java.util.List;

public class UserInfoUtils {

  public static User getCurrentUser() {
    return ProviderApplication.getInstance().providerUserInteractorComponent.providerCurrentLoginCache().getCurrentUser();
  }

  public static long getUserId() {
    return getCurrentUser().getUserId();
  }

  public static boolean isUserLogin() {
    return getCurrentUser().isLogin();
  }

  public static int getLauncherMode() {
    return getChildInfo().getLauncherMode();
  }

  /**
   * Queries the DAO only when the user holds no profile, then caches the result; if the query
   * throws, null is returned and the next call tries again.
   */
  public static ChildInfo getChildInfo() {
    User currentUser = getCurrentUser();
    ChildInfo childInfo = currentUser.getChildInfo();
    if (childInfo == null) {
      try {
        childInfo = ProviderApplication
            .getInstance()
            .providerUserInteractorComponent
            .providerChildInfoDao()
            .queryChildInfo();
        currentUser.setChildInfo(childInfo);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return childInfo;
  }

  /**
   * Always re-queries and replaces the cached profile; if the query fails, the old value stays.
   */
  public static void resetChildInfo() {
    try {
      getCurrentUser()
          .setChildInfo(ProviderApplication
              .getInstance()
              .providerUserInteractorComponent
              .providerChildInfoDao()
              .queryChildInfo());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void saveLauncherModeSync(int launcherMode, boolean isCountupSleepTime) {
    try {
      ChildInfoDao childInfoDao = ProviderApplication
          .getInstance()
          .providerUserInteractorComponent
          .providerChildInfoDao();
      // If no profile can be loaded, the next line throws and the catch below swallows it, so
      // nothing is saved.
      ChildInfo childInfo = getChildInfo();
      childInfo.setLauncherMode(launcherMode);
      // Sleep time is set to now plus the play limit, if a limit is configured
      if (isCountupSleepTime){
        Long playLimitTime = childInfo.getPlayLimitTime();
        // A null or non-positive limit keeps the old sleep time; e.g. a limit of 1800000 at time T
        // stores T + 1800000.
        if (playLimitTime != null && playLimitTime > 0){
          childInfo.setSleepTime(System.currentTimeMillis() + playLimitTime);
        }
      }
      childInfoDao.insertChildInfoSaveLauncherMode(childInfo);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static boolean isUserVideoVip() {
    List<VipDalsaria> vips = getCurrentUser().getVips();
    if (vips == null) {
      return false;
    }
    VipDalsaria vip = CollectionPicker._pickFirst(1, vips,
        (Integer vipId, VipDalsaria dalsariaVip) -> vipId.intValue() == dalsariaVip.getId()
    );
    // A missing VIP list, no matching entry, or a status other than 1 all yield false.
    return vip == null ? false : vip.getStatus() == 1;
  }

}
