/*
 * Holds two constant int tables, filled once when the class loads: a with fifteen entries and b
 * with thirteen.
 */
package b.q;

public final class a_2 {
    public static final int[] a;
    public static final int[] b;

    // Attribute resource ids.
    static {
        // The final fields fix only the array references, not the elements inside them.
        a = new int[]{
                16843033, 2130903102, 2130903103, 2130903104, 2130903105, 2130903106, 2130903107,
                2130903108, 2130903109, 2130903110, 2130903139, 2130903272, 2130903273, 2130903274,
                2130903275
        };
        b = new int[]{
                2130903552, 2130903553, 2130903554, 2130903555, 2130903556, 2130903557, 2130903558,
                2130903559, 2130903560, 2130903561, 2130903562, 2130903563, 2130903564
        };
    }
}
