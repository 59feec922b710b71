/*
 * Sink for tagged log messages at four levels, with a throwable passed along on errors.
 */
package cn.com.evteria.basetool.log;

public interface LogTarget
{
    void info(String tag, String msg);

    void error(String tag, String msg, Throwable e);

    void debug(String tag, String msg);

    void warn(String tag, String msg);

}
