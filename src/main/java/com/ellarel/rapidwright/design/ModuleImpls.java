/*
 * A list of one module's implementations, where each module's position matches its implementation
 * index; the group takes its name from the first entry.
 */
package com.ellarel.rapidwright.design;

import java.util.ArrayList;

/**
 * The implementations of one module in a design: modules of the same name, each at the position
 * given by its {@link Module#getImplementationIndex()}.
 */
public class ModuleImpls extends ArrayList<Module> {

    /**
     * Gets the name of the module these are implementations of.
     * @return The name of the first implementation, or null if there is none.
     */
    public String getName() {
        return isEmpty() ? null : get(0).getName();
    }
}
