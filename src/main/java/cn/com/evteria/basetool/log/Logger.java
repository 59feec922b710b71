/*
 * Static logging front end; log always writes at info level through one shared LogcatLogger
 * instance.
 */
package cn.com.evteria.basetool.log;

/**
 * 日志的静态入口：日志级别，以及通过 logcat 打印日志
 */
public class Logger
{
    public enum LOG_LEVEL
    {
        DEBUG, INFO, WARN, ERROR
    }

    private static final LogTarget logger = new LogcatLogger();

    public static void log(String tag, String msg)
    {
        logger.info(tag, msg);
    }
}
