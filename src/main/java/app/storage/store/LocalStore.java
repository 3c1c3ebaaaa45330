/*
 * Contract for a string store keyed by string, with per-key read, write, update, remove, delete
 * and touch, key listing and clear.
 */
package app.storage.store;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LocalStore {
    /**
     * Companion always refers to the single Defaults instance, which has no members.
     */
    @NotNull
    Defaults Companion = Defaults.Instance;


    void remove(String key);
    void clear();
    String read(String key);
    void write(String key, String value);
    void delete(String key);
    void update(String key, String value);
    List listKeys(String key);
    void touch(String key);

    final class Defaults {
        static final Defaults Instance = new Defaults();

        private Defaults() {
        }
    }
}
