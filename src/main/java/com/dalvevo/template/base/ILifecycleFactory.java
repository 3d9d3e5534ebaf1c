package com.dalvevo.template.base;

public interface ILifecycleFactory {

    /**
     * Returns the ILifecycle base for the region chosen in BaseTemplate.create.
     */
    ILifecycle getBase();
}
