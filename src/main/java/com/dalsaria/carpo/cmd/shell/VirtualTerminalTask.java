/*
 * Runs one shell command on InstallerExecutor and reports its output through an ICommandCallBack:
 * run() starts the process, ReadInputSteamJob reads both streams synchronously, and the listener
 * chooses between a parsed result and an error. Standard output wins: if it has any lines, they go
 * to the parser and onCommandResult. Otherwise non-empty error text goes to onCommandError, and if
 * there is none, onCommandError receives null.
 */
package com.dalsaria.carpo.cmd.shell;

import android.text.TextUtils;

import com.dalsaria.carpo.cmd.parser.BaseCmdParser;
import com.dalsaria.carpo.cmd.shell.listener.ICommandCallBack;
import com.dalsaria.carpo.cmd.shell.listener.OnReadMessageListener;
import com.dalsaria.carpo.executor.InstallerExecutor;
import com.dalsaria.carpo.util.DebugLog;

import java.util.List;

public class VirtualTerminalTask implements Runnable {
    private String cmd;
    private String[] cmdArray;
    private BaseCmdParser parser;
    private ICommandCallBack iCommandCallBack;

    /**
     * The string form is later passed whole to Runtime.exec, which splits it on whitespace, so an
     * argument containing spaces cannot be expressed this way.
     */
    private VirtualTerminalTask(String cmd, BaseCmdParser parser, ICommandCallBack iCommandCallBack) {
        this.parser = parser;
        this.iCommandCallBack = iCommandCallBack;
        this.cmd = cmd;
    }

    /**
     * Here cmd holds the joined words only for logging; cmdArray is set afterwards and makes
     * cmdTask use the array overload of exec.
     */
    private VirtualTerminalTask(String[] cmdArray, BaseCmdParser parser, ICommandCallBack iCommandCallBack) {
        this(TextUtils.join(" ", cmdArray), parser, iCommandCallBack);
        this.cmdArray = cmdArray;
    }

    public static VirtualTerminalTask buildCommand(String cmd,ICommandCallBack callBack, BaseCmdParser parser){
        return new VirtualTerminalTask(cmd,parser, callBack);
    }

    static VirtualTerminalTask buildCommand(String[] cmdArray, ICommandCallBack callBack, BaseCmdParser parser) {
        return new VirtualTerminalTask(cmdArray, parser, callBack);
    }

    /**
     * Hands the task to the shared InstallerExecutor instance, which decides when and on which
     * thread run() executes.
     */
    public void exec() {
        InstallerExecutor.getInstance().exec(this);
    }




    @Override
    public void run() {
        cmdTask();
    }


    private void cmdTask() {
        DebugLog.d("cmdTask = " + cmd);
        try {
            Process process = null != cmdArray ? Runtime.getRuntime().exec(cmdArray) : Runtime.getRuntime().exec(cmd);
            ReadInputSteamJob.builder(process, new OnReadMessageListener() {
                @Override
                public void onMessageReadFinish(String error, List<String> processMsgs) {
                    // The process is destroyed only after both of its streams have been read to
                    // their end.
                    if(null!=process){
                        process.destroy();
                    }
                    if (null != processMsgs && !processMsgs.isEmpty()) {
                        DebugLog.d("messsage size= "+processMsgs.size());
                        if (null != iCommandCallBack) {
                            if(null!=parser){
                                iCommandCallBack.onCommandResult(parser.parser(processMsgs));
                            }else{
                                // Without a parser, the callback receives onCommandResult with a
                                // null result even though output exists.
                                iCommandCallBack.onCommandResult(null);
                            }
                        }
                    } else if(!TextUtils.isEmpty(error)){
                        if (null != iCommandCallBack) {
                            iCommandCallBack.onCommandError(error);
                        }
                    }else{
                        if (null != iCommandCallBack) {
                            iCommandCallBack.onCommandError(null);
                        }
                    }
                }
            }).execute();

        } catch (Exception e) {
            // A failure to start the process, and any runtime exception thrown while reading,
            // parsing or inside the callbacks, ends up here and is reported as the exception's
            // toString().
            if (null != iCommandCallBack) {
                iCommandCallBack.onCommandError(e.toString());
            }
        }
    }


}
