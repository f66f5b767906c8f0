/*
 * Maps each partner constant to the identifier string sent with voucher logins.
 */
package com.melsavel.zedcomics.activity;

enum PartnerType {
    pttpnet {
        @Override
        String getString() {
            return "tpnet";
        }
    },
    ptazul {
        @Override
        String getString() {
            return "azul";
        }
    };

    abstract String getString();

}
