/*
 * Supplies the IEmail implementation that EmailTemplate caches and calls.
 */
package com.dalvevo.template.customize.email;

public interface IEmailFactory {

    IEmail getEmail();
}
