/*
 * Turns an operator chain into a deployable query and returns a handle to it. run serializes the
 * head operator with SerializerBQL into a plan string, wraps it in a Query with the space, name,
 * start flag and any schedule and retention settings, and passes it to engine.run. Only then does
 * it build a DeployedQuery for the same engine, space and name. That handle's element type is the
 * head operator's current type. All state is fixed in the constructor, so one runner can be run
 * repeatedly with the same settings.
 */
package de.melvevio.bluelytics.api.execution;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import de.melvevio.bluelytics.api.Engine;
import de.melvevio.bluelytics.api.domain.Query;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.query.DeployedQuery;
import de.melvevio.bluelytics.api.query.internal.SerializerBQL;
import de.melvevio.bluelytics.api.query.plan.operators.RunnableOperator;
import de.melvevio.bluelytics.api.query.plan.retention.RetentionSettings;
import de.melvevio.bluelytics.api.query.plan.schedule.ScheduleSettings;

public class ExecutionRunner<T>  {
	
	private final String space;
	private final String name;
	private final RunnableOperator headOperator;
	private final Engine engine;
	private final ScheduleSettings scheduleSettings;
	private final RetentionSettings retentionSettings;
	
	public ExecutionRunner(String space, String name, RunnableOperator operator, Engine engine, ScheduleSettings scheduleSettings, RetentionSettings retentionSettings){
		this.space=space;
		this.name=name;
		this.headOperator=operator;
		this.engine=engine;
		this.scheduleSettings=scheduleSettings;
		this.retentionSettings=retentionSettings;
	}
	
	
	/**
	 * Deployment comes first, so an exception from engine.run propagates and no handle is
	 * returned.
	 */
	public DeployedQuery<T> run(boolean start) throws BluelyticsException {
		buildAndRun(start);
		return  buildOberservable();
	}
	
	
	/**
	 * Starts the query right away.
	 */
	public DeployedQuery<T> run() throws BluelyticsException{
		return run(true);
	}
	
	/**
	 * Builds the handle without contacting the engine; the head operator's current type is cast to
	 * Class<T> for typed stream delivery.
	 */
	public DeployedQuery<T> buildOberservable(){
		return new DeployedQuery<T>(engine, space,  name,(Class<T>)headOperator.getCurrentType());
	
	}
	
	/**
	 * The parser is always "BQL" because the plan is produced by SerializerBQL; schedules and
	 * retention are added after the basic fields so they land on the same Query before it is sent.
	 */
	private void buildAndRun(boolean start) throws BluelyticsException{
		Query query = new Query();
		query.setSpace(space);
		query.setName(name);
		String bql = SerializerBQL.build(name, headOperator);
		query.setPlan(bql);
		query.setParser("BQL");
		query.setStart(start);
		addSchedules(query);
		addRetention(query);
		engine.run(query);
	}
	
	
	private void addSchedules(Query query){
		// Without settings the query keeps its defaults: schedule start, stop and delays null and
		// scheduleDisabled false.
		if (  scheduleSettings == null) return;
		query.setScheduleStartDelay(scheduleSettings.getDelayStart());
		query.setScheduleStopDelay(scheduleSettings.getDelayStop());
		query.setScheduleStart(scheduleSettings.getScheduleStart());
		query.setScheduleStop(scheduleSettings.getScheduleStop());
		query.setScheduleDisabled(scheduleSettings.isDisableSchedule());
	}
	
	private void addRetention(Query query){
		// Without settings all three retention fields on the query stay null.
		if (  retentionSettings  == null) return;
		query.setRetention(retentionSettings.getRetention());
		query.setRetentionType(retentionSettings.getRetentionUnit());
		query.setRetentionDropOnRemove(retentionSettings.isDropOnRemove());
	}
	
	
	private void dumpPlan(){
	
		String out=SerializerBQL.build(name, headOperator);

		Gson gson = new GsonBuilder().setPrettyPrinting().create();
	JsonParser jp = new JsonParser();
	JsonElement je = jp.parse(out);
	String prettyJsonString = gson.toJson(je);
	System.out.println(prettyJsonString);
	
	}
}
