/*
 * Stores the class name, method name and exception given to report, then prints both names to
 * standard output and the exception's stack trace to standard error.
 */
package com.alvolia.ringtoneold;

public class ErrorReporter {
    private String className;
    private String methodName;
    private Exception exception;

    public void printError() {
        System.out.println("Exception Class: " + className);
        System.out.println("Exception Method: " + methodName);
        exception.printStackTrace();
    }

    public void report(String className, String methodName, Exception exception) {
        this.className = className;
        this.methodName = methodName;
        this.exception = exception;
        printError();
    }
}
