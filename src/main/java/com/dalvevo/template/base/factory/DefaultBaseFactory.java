/*
 * Supplies the lifecycle base for every region but CN; each getBase call returns a new
 * DefaultBase.
 */
package com.dalvevo.template.base.factory;

import com.dalvevo.template.base.ILifecycle;
import com.dalvevo.template.base.ILifecycleFactory;
import com.dalvevo.template.base.impl.DefaultBase;

public class DefaultBaseFactory implements ILifecycleFactory {

    @Override
    public ILifecycle getBase() {
        return new DefaultBase();
    }
}
