/*
 * Empty base class with a no-argument constructor; it adds no state or behavior.
 */
package com.cyvetor.logic;

public class BaseLogic {

    public BaseLogic() {

    }
}
