/*
 * Supplies the CN-region lifecycle base; each getBase call builds a new CnBase, and nothing is
 * cached.
 */
package com.dalvevo.template.base.factory;

import com.dalvevo.template.base.ILifecycle;
import com.dalvevo.template.base.ILifecycleFactory;
import com.dalvevo.template.base.impl.CnBase;

public class CnBaseFactory implements ILifecycleFactory {

    @Override
    public ILifecycle getBase() {
        return new CnBase();
    }
}
