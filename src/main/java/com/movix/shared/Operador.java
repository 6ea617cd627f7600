package com.movix.shared;

/**
 * Operators the services work with, each with its id in the database.
 */
public enum Operador {
    CLARO_SALVADOR(3),
    MOVISTAR_PERU(7),
    MOVISTAR_ECUADOR(9);

    private final int idBD;

    Operador(int idBD) {
        this.idBD = idBD;
    }

    public int getIdBD() {
        return idBD;
    }
}
