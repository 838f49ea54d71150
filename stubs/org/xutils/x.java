// Stand-in for xUtils 3's x: the entry point, of which the project uses only view().
package org.xutils;

public final class x {
    private static final ViewInjector VIEW = new ViewInjector();

    public static ViewInjector view() {
        return VIEW;
    }
}
