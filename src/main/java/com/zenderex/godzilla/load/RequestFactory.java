/*
 * Maps an integer request code to a new request object. It casts the supplied Target callback to
 * the interface that request expects and hands over the builder. Two codes first check that a
 * builder value is non-null, and codes with no matching case return null.
 */
package com.zenderex.godzilla.load;

import com.zenderex.godzilla.RequestBuilder;
import com.zenderex.godzilla.manager.Request;
import com.zenderex.godzilla.target.Target;
import com.zenderex.godzilla.utlis.Preconditions;

public class RequestFactory {

  public static final int SCAN_DISK_PATH = 1;
  public static final int SCAN_DISK_INFORMATION = 2;
  public static final int REGISTRATION_BROADCAST = 3;
  public static final int GET_FILE_LIST = 4;
  public static final int DELETE_FILES = 5;
  public static final int PASTE_FILE = 6;
  public static final int RENAME_FILE = 7;
  public static final int CREATE_A_FILE = 8;
  public static final int MOVE_FILE = 9;

  public @interface IRequestType {
  }

  /**
   * The first six cases cast callback without checking, so a callback of the wrong type for the
   * code throws ClassCastException; the caller must pair each code with its matching callback
   * type.
   */
  public static Request operate(int requestType, Target callback,
      RequestBuilder builder) {
    switch (requestType) {
      case SCAN_DISK_PATH:
        return new RequestDiskPath((Target.RequestLocalDiskTargetImpl) callback, builder);
      case SCAN_DISK_INFORMATION:
        // A builder without scan paths is rejected here, before any request object is built.
        Preconditions.checkNotNull(builder.getScanPaths());
        return new RequestDiskScan((Target.RequestScanDiskTargetImpl) callback, builder);
      case REGISTRATION_BROADCAST:
        return new RequestBroadcastReceiverDisk(
            (Target.RequestBroadcastReceiverDiskTargetImpl) callback, builder);
      case GET_FILE_LIST:
        Preconditions.checkNotNull(builder.getFilePath());
        return new RequestFileList((Target.RequestFileListDiskTargetImpl) callback, builder);
      case DELETE_FILES:
        return new RequestFileDelect((Target.RequestOperateFileCallBack) callback, builder);
      case PASTE_FILE:
        return new RequestFileStick((Target.ReuestCopyImpl) callback, builder);
      case CREATE_A_FILE:
        return new RequestFileNewCreater((Target.RequestOperateFileCallBack) callback, builder);
      case RENAME_FILE:
        // Rename and move test the callback type instead of casting blindly; a mismatch has no
        // return, so control falls through case by case to default and null is returned.
        if (callback instanceof Target.RequestOperateFileCallBack) {
          return new RequestFileRename((Target.RequestOperateFileCallBack) callback, builder);
        }
      case MOVE_FILE:
        if (callback instanceof Target.RequestOperateFileCallBack) {
          return new RequestFileMove((Target.RequestOperateFileCallBack) callback, builder);
        }
      default:
        return null;
    }
  }
}
