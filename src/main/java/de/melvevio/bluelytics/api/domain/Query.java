/*
 * Mutable record describing one query to deploy: where it lives (space, name), its serialized plan
 * and the parser for it, whether to start it, plus optional retention and schedule settings.
 * ExecutionRunner fills one in and hands it to the engine. Every field is set only through its
 * setter, and the boxed fields stay null unless set, so callers can tell an unset value from an
 * explicit one.
 */
package de.melvevio.bluelytics.api.domain;

import de.melvevio.bluelytics.api.common.QuantityUnit;

public class Query {
	
	private String space;
	private String name;
	private String parser;
	private String plan;
	
	/**
	 * Defaults to true, so a query built without calling setStart is started on deployment.
	 */
	private boolean start = true;
	
	
	/**
	 * Retention, its unit and the drop flag are filled together by ExecutionRunner.addRetention,
	 * or all left null when it has no retention settings.
	 */
	private Long retention;
	private QuantityUnit retentionType;
	private Boolean retentionDropOnRemove;
	
	/**
	 * Unlike the other schedule fields this starts as false rather than null, so an unscheduled
	 * query reports schedules as enabled.
	 */
	private Boolean scheduleDisabled=false;
	
	private String scheduleStart;
	private String scheduleStop;
	private Long scheduleStartDelay;
	private Long scheduleStopDelay;
	
	
	public String getPlan() {
		return plan;
	}
	public void setPlan(String plan) {
		this.plan = plan;
	}
	
	public String getSpace() {
		return space;
	}
	public void setSpace(String space) {
		this.space = space;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getParser() {
		return parser;
	}
	public void setParser(String parser) {
		this.parser = parser;
	}
	public boolean isStart() {
		return start;
	}
	public void setStart(boolean start) {
		this.start = start;
	}
	public Long getRetention() {
		return retention;
	}
	public void setRetention(Long retention) {
		this.retention = retention;
	}
	public QuantityUnit getRetentionType() {
		return retentionType;
	}
	public void setRetentionType(QuantityUnit retentionType) {
		this.retentionType = retentionType;
	}
	public Boolean isRetentionDropOnRemove() {
		return retentionDropOnRemove;
	}
	public void setRetentionDropOnRemove(Boolean retentionDropOnRemove) {
		this.retentionDropOnRemove = retentionDropOnRemove;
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
	
	public Long getScheduleStartDelay() {
		return scheduleStartDelay;
	}
	public void setScheduleStartDelay(Long scheduleStartDelay) {
		this.scheduleStartDelay = scheduleStartDelay;
	}
	public Long getScheduleStopDelay() {
		return scheduleStopDelay;
	}
	public void setScheduleStopDelay(Long scheduleStopDelay) {
		this.scheduleStopDelay = scheduleStopDelay;
	}
	public Boolean isScheduleDisabled() {
		return scheduleDisabled;
	}
	public void setScheduleDisabled(Boolean scheduleDisabled) {
		this.scheduleDisabled = scheduleDisabled;
	}
	

}
