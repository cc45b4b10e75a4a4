// Stand-in for a library's static lock object, which no registry serves under this name. The
// chord, interval and progression answer listeners read it and do nothing else with it.
package b.f.c;

public final class a_2 {
    public static final Object a = new Object();
}
