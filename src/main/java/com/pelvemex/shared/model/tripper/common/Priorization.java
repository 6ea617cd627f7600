package com.pelvemex.shared.model.tripper.common;

import com.pelvemex.shared.model.tripper.ActionPro;

/**
 * A request to prioritize a user.
 */
public class Priorization extends ActionPro {

    private static final long serialVersionUID = 1L;
}
