/*
 * Logger that writes each message as one line to standard output.
 */
package logging;

public final class ConsoleLogger implements Logger {
    @Override
    public void log(String s) {
        System.out.println(s);
    }
}
