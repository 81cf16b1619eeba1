/*
 * Mutable bean for a query's schedule: start and stop delays as Long, start and stop schedules as
 * strings, and a disable flag. Every value starts null except the flag, which starts false, and no
 * setter checks its input, so readers must handle null.
 */
package de.melvevio.bluelytics.api.query.plan.schedule;

public class ScheduleSettings {

    private Long delayStart = null;
    private Long delayStop = null;
    private String scheduleStart = null;
    private String scheduleStop = null;
    private Boolean disableSchedule = false;

    public Long getDelayStart() {
        return delayStart;
    }
    public void setDelayStart(Long delayStart) {
        this.delayStart = delayStart;
    }

    public Long getDelayStop() {
        return delayStop;
    }
    public void setDelayStop(Long delayStop) {
        this.delayStop = delayStop;
    }

    public String getScheduleStart() {
        return scheduleStart;
    }
    public void setScheduleStart(String scheduleStart) {
        this.scheduleStart = scheduleStart;
    }

    public String getScheduleStop() {
        return scheduleStop;
    }
    public void setScheduleStop(String scheduleStop) {
        this.scheduleStop = scheduleStop;
    }

    /**
     * Returns the boxed field, so it is null after setDisableSchedule(null) and unboxing it would
     * then throw.
     */
    public Boolean isDisableSchedule() {
        return disableSchedule;
    }
    public void setDisableSchedule(Boolean disableSchedule) {
        this.disableSchedule = disableSchedule;
    }

}
