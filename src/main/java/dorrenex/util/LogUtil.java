/*
 * Sets up Logback for Android logging through SLF4J and hands out loggers by tag. loggerForTag
 * applies a default configuration once, on first use, through double-checked locking on
 * sConfigured. Callers can instead build a Configurator with a log file or a level and call
 * config. This resets the logger context and replaces the root logger's appenders, so the last
 * config call wins.
 */
package dorrenex.util;

import android.text.TextUtils;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.FileAppender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtil {

    public static Logger loggerForTag(String tag) {
        defaultConfig();

        return LoggerFactory.getLogger(tag);
    }

    /**
     * verbose 级别日志
     */
    public static void LogV(String tag, String msg) {
        // trace is below both default levels, DEBUG and INFO, so these messages are dropped unless
        // setLogLevel lowers the root level to TRACE or below.
        loggerForTag(tag).trace(msg);
    }

    /**
     * volatile so that a thread seeing true in the unlocked check also sees the finished
     * configuration; config sets it as its last step.
     */
    private static volatile boolean sConfigured = false;

    private static void defaultConfig() {
        if (!sConfigured) {
            synchronized (LogUtil.class) {
                if (!sConfigured) {
                    new Configurator().config();
                }
            }
        }
    }

    public static class Configurator {
        private Level logLevel;
        private String logFilePath;

        public Configurator() {
            // BuildConfig.DEBUG picks DEBUG for debug builds and INFO otherwise; setLogLevel
            // overrides it.
            logLevel = BuildConfig.DEBUG ? Level.DEBUG : Level.INFO;
        }

        public void config() {
            LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();

            lc.reset();

            FileAppender<ILoggingEvent> fileAppender = null;

            // The file appender is built only for a non-empty path; otherwise output goes to
            // logcat alone.
            if (!TextUtils.isEmpty(logFilePath)) {
                PatternLayoutEncoder fileEncoder = new PatternLayoutEncoder();
                fileEncoder.setContext(lc);
                fileEncoder.setPattern("%d{HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
                fileEncoder.start();

                fileAppender = new FileAppender<ILoggingEvent>();
                fileAppender.setContext(lc);
                fileAppender.setFile(logFilePath);
                fileAppender.setEncoder(fileEncoder);

                fileAppender.start();
            }

            PatternLayoutEncoder logcatEncoder = new PatternLayoutEncoder();
            logcatEncoder.setContext(lc);
            logcatEncoder.setPattern("[%thread] %msg%n");
            logcatEncoder.start();

            LogcatAppender logcatAppender = new LogcatAppender();
            logcatAppender.setContext(lc);
            logcatAppender.setEncoder(logcatEncoder);
            logcatAppender.start();

            // add the newly created appenders to the root logger;
            // qualify Logger to disambiguate from org.slf4j.Logger
            ch.qos.logback.classic.Logger rootLogger = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger("ROOT");

            rootLogger.setLevel(logLevel);
            // Clears the appenders of earlier runs so that repeated config calls do not duplicate
            // output.
            rootLogger.detachAndStopAllAppenders();
            if (fileAppender != null) rootLogger.addAppender(fileAppender);
            rootLogger.addAppender(logcatAppender);

            sConfigured = true;
        }

        /**
         * set the log file path
         */
        public Configurator setLogFile(String logFilePath) {
            this.logFilePath = logFilePath;
            return this;
        }

        /**
         * set the log output level
         */
        public Configurator setLogLevel(Level logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

}
