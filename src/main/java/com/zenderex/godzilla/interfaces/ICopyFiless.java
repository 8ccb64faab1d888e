/*
 * Contract for a copy job: start copies the listed paths into targetPath, Target.ReuestCopyImpl
 * callbacks can be registered and unregistered, and pause, resume and cancel have matching state
 * queries.
 */
package com.zenderex.godzilla.interfaces;

import com.zenderex.godzilla.target.Target;

import java.util.List;

public interface ICopyFiless {

  void start(List<String> list, String targetPath);

  void unregisterCallback(Target.ReuestCopyImpl callBack);

  void registerCallback(Target.ReuestCopyImpl callBack);

  void pause();

  void resume();

  void cancel();

  boolean isPause();

  boolean isCancel();

  boolean isRunning();
}
