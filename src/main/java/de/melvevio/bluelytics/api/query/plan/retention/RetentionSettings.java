/*
 * Mutable bean holding a retention amount with its unit and a flag for dropping on removal; the
 * amount and unit start as null and the flag starts false, with no checks on any setter.
 */
package de.melvevio.bluelytics.api.query.plan.retention;

import de.melvevio.bluelytics.api.common.QuantityUnit;

public class RetentionSettings {

    private Long retention = null;
    private QuantityUnit retentionUnit;
    private Boolean dropOnRemove = false;

    public Long getRetention() {
        return retention;
    }
    public void setRetention(Long retention) {
        this.retention = retention;
    }

    public QuantityUnit getRetentionUnit() {
        return retentionUnit;
    }
    public void setRetentionUnit(QuantityUnit retentionUnit) {
        this.retentionUnit = retentionUnit;
    }

    /**
     * Returns the boxed field, which is null only after setDropOnRemove(null), so unboxing it
     * could then throw.
     */
    public Boolean isDropOnRemove() {
        return dropOnRemove;
    }
    public void setDropOnRemove(Boolean dropOnRemove) {
        this.dropOnRemove = dropOnRemove;
    }
}
