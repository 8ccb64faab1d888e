package com.dalsaria.carpo.cmd.shell.listener;

/**
 * Hears the parsed output of a shell command, or its error output.
 */
public interface ICommandCallBack<T> {

    void onCommandResult(T t);

    void onCommandError(String err);
}
