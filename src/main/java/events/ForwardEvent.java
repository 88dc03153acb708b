/*
 * An immutable holder of the id that tells which template event is forwarded; it has no other
 * state.
 */
package events;

/**
 * An event of an object inside a template that is handed on to the template's placed instance,
 * where the storyboard's actions for that template event run.
 */
public class ForwardEvent {

    private final int id;

    public ForwardEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
