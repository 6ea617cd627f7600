/*
 * Serializable value describing how a message is recorded: a product type and its int id, a medium
 * id, an internal id, and a sending type and its int id. equals and hashCode both cover all six
 * fields, so two instances built from the same values are interchangeable as map or set keys. The
 * no-argument constructor leaves both enums null and all four ints zero, and no setters exist.
 */
package com.movix.shared;

import java.io.Serializable;
import java.util.Objects;

/**
 * Data warehouse information of a message: product type, medium, internal id and sending type.
 */
public class DWInfo2 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant carries a short code: SUSCRIPCION gives "SUS", ON_DEMAND gives "OD" and
     * BROADCAST gives "BC".
     */
    public enum TipoProducto {
        SUSCRIPCION("SUS"),
        ON_DEMAND("OD"),
        BROADCAST("BC");

        private final String id;

        TipoProducto(String id) {
            this.id = id;
        }

        /**
         * Product code held by scheduling entries and bandwidth weights.
         */
        public String getId() {
            return id;
        }
    }

    /**
     * The constructor takes the enum and dwTipoEnvioId as separate arguments and does not check
     * that they agree.
     */
    public enum TipoEnvio {
        PUSH,
        PULL
    }

    private TipoProducto dwTipoProducto;
    private int dwTipoProductoId;
    private int dwMedioId;
    private int dwInternoId;
    private TipoEnvio dwTipoEnvio;
    private int dwTipoEnvioId;

    public DWInfo2() {
    }

    public DWInfo2(TipoProducto dwTipoProducto, int dwTipoProductoId, int dwMedioId, int dwInternoId, TipoEnvio dwTipoEnvio,
            int dwTipoEnvioId) {
        this.dwTipoProducto = dwTipoProducto;
        this.dwTipoProductoId = dwTipoProductoId;
        this.dwMedioId = dwMedioId;
        this.dwInternoId = dwInternoId;
        this.dwTipoEnvio = dwTipoEnvio;
        this.dwTipoEnvioId = dwTipoEnvioId;
    }

    public TipoProducto getDwTipoProducto() {
        return dwTipoProducto;
    }

    public int getDwTipoProductoId() {
        return dwTipoProductoId;
    }

    public int getDwMedioId() {
        return dwMedioId;
    }

    public int getDwInternoId() {
        return dwInternoId;
    }

    public TipoEnvio getDwTipoEnvio() {
        return dwTipoEnvio;
    }

    public int getDwTipoEnvioId() {
        return dwTipoEnvioId;
    }

    /**
     * Returns the same field as getDwTipoProducto.
     */
    public TipoProducto getDwTipoProductoForServerPurposes() {
        return dwTipoProducto;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DWInfo2 that = (DWInfo2) o;
        // == on the enum fields also holds when both sides are null, so two no-argument instances
        // are equal.
        return dwTipoProducto == that.dwTipoProducto && dwTipoProductoId == that.dwTipoProductoId && dwMedioId == that.dwMedioId
                && dwInternoId == that.dwInternoId && dwTipoEnvio == that.dwTipoEnvio && dwTipoEnvioId == that.dwTipoEnvioId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(dwTipoProducto, dwTipoProductoId, dwMedioId, dwInternoId, dwTipoEnvio, dwTipoEnvioId);
    }

    @Override
    public String toString() {
        // The field labels drop the "dw" prefix.
        return "DWInfo2{" + "tipoProducto=" + dwTipoProducto + ", tipoProductoId=" + dwTipoProductoId + ", medioId=" + dwMedioId
                + ", internoId=" + dwInternoId + ", tipoEnvio=" + dwTipoEnvio + ", tipoEnvioId=" + dwTipoEnvioId + '}';
    }
}
