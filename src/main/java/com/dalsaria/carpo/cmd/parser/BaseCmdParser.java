/*
 * Base for the parsers that turn adb or pm output lines into result beans. parser() returns null
 * for null or empty input, strips leading daemon status lines from the caller's list in place,
 * then hands what remains to the subclass's parserInput(). parserErr() lets subclasses store the
 * raw output as the bean's error message.
 */
package com.dalsaria.carpo.cmd.parser;

import com.dalsaria.carpo.cmd.bean.BaseCmdBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * adb 执行的命令，返回结果的解析
 *
 * @param <T>
 */
public abstract class BaseCmdParser<T extends BaseCmdBean> {
    //     List of devices attached
//     127.0.0.1:21503	device
//     *** daemon tag
    private final String TAG_DAEMON_START = "* daemon";

    public abstract T parserInput(List<String> msgs);

    public T parser(List<String> msgs){
        if(null==msgs||msgs.isEmpty()){
            return null;
        }
        removeDaemonLines(msgs);
        return parserInput(msgs);
    }

    /**
     * Joins all lines with no separator, so the two lines "a" and "b" become "ab" in the error
     * message.
     */
    public void parserErr(List<String> msgs,T t){
        StringBuffer buffer = new StringBuffer();
        for (String msg:msgs) {
            buffer.append(msg);
        }
        t.setErrMsg(buffer.toString());
    }

    // 去掉开头的 adb 5037端口进程（daemon）输出行
    private void removeDaemonLines(List<String> msgs) {
        List<Integer> daemonIndexes = new ArrayList<>();
        Iterator<String> iterator = msgs.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            if (iterator.next().startsWith(TAG_DAEMON_START)) {
                daemonIndexes.add(new Integer(index));
                index++;
            } else {
                break;
            }
        }

        for (Object i : daemonIndexes) {
            msgs.remove(0);
        }
    }
}
