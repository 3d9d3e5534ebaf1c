/*
 * Factory that EmailTemplate picks for regions TW and QTW; each getEmail call returns a new
 * TwEmail.
 */
package com.dalvevo.template.customize.email.factory;

import com.dalvevo.template.customize.email.IEmail;
import com.dalvevo.template.customize.email.IEmailFactory;
import com.dalvevo.template.customize.email.impl.TwEmail;

public class TwEmailFactory implements IEmailFactory {

    @Override
    public IEmail getEmail() {
        return new TwEmail();
    }
}
