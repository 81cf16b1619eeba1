/*
 * Operator that can be deployed and run on an engine, with its own schedule and retention
 * settings. The fluent setters change those settings and return this, so they can be chained
 * before a run or deploy call. deploy with a space builds an ExecutionRunner from this operator,
 * the engine and both settings objects; the run overloads go through it. The overloads without a
 * space use "master".
 */
package de.melvevio.bluelytics.api.query.plan.operators;

import de.melvevio.bluelytics.api.Engine;
import de.melvevio.bluelytics.api.common.QuantityUnit;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.execution.ExecutionRunner;
import de.melvevio.bluelytics.api.query.DeployedQuery;
import de.melvevio.bluelytics.api.query.plan.Operator;
import de.melvevio.bluelytics.api.query.plan.retention.RetentionSettings;
import de.melvevio.bluelytics.api.query.plan.schedule.ScheduleSettings;

public class RunnableOperator<T> extends ConnectableOperator<T, Operator<T>> {

    private final Engine engine;
    
    /**
     * Each operator owns one settings object of each kind, which the fluent methods change in
     * place.
     */
    private final ScheduleSettings scheduleSettings = new ScheduleSettings();
    private final RetentionSettings retentionSettings = new RetentionSettings();
    
    public RunnableOperator(String name, Engine engine) {
        super(name);
        this.engine = engine;
    }

    public RunnableOperator(OperatorType operatorType, Engine engine) {
	super(operatorType);
        this.engine = engine;
    }

    protected Engine getEngine() {
        return engine;
    }

    protected ScheduleSettings getScheduleSettings() {
        return scheduleSettings;
    }

    protected RetentionSettings getRetentionSettings() {
        return retentionSettings;
    }
    
    /**
     * Deploys, then runs the resulting ExecutionRunner with its default start behaviour.
     */
    public DeployedQuery<T> run(String space, String streamname) throws BluelyticsException {
        return deploy(space, streamname).run();
    }
    
    public DeployedQuery<T> run(String space, String streamname, boolean start) throws BluelyticsException {
        return deploy(space, streamname).run(start);
    }

    public DeployedQuery<T> run(String streamname) throws BluelyticsException {
        return run("master", streamname);
    }
    
    public DeployedQuery<T> run(String streamname, boolean start) throws BluelyticsException {
        return run("master", streamname, start);
    }

    /**
     * Unlike the two-argument deploy, this returns a DeployedQuery by calling run on "master" with
     * start set to false.
     */
    public DeployedQuery<T> deploy(String streamname) throws BluelyticsException {
        return run("master", streamname, false);
    }
    
    /**
     * Passes this operator's own settings objects to the runner, so schedule and retention changes
     * made earlier reach execution through this call.
     */
    public ExecutionRunner deploy(String space, String streamname) throws BluelyticsException {
        return new ExecutionRunner<>(space, streamname, this, engine, scheduleSettings, retentionSettings);
    }
    
    public RunnableOperator<T> delayStart(long millis) {
        getScheduleSettings().setDelayStart(millis);
        return this;
    }
    
    public RunnableOperator<T> delayStop(long millis) {
        getScheduleSettings().setDelayStop(millis);
        return this;
    }
    
    public RunnableOperator<T> scheduleStart(String cronExpression) {
        getScheduleSettings().setScheduleStart(cronExpression);
        return this;
    }
    
    public RunnableOperator<T> scheduleStop(String cronExpression) {
        getScheduleSettings().setScheduleStop(cronExpression);
        return this;
    }
    
    /**
     * Both calls only set the disable flag; scheduled start and stop values stay stored.
     */
    public RunnableOperator<T> disableSchedule() {
        getScheduleSettings().setDisableSchedule(true);
        return this;
    }
    
    public RunnableOperator<T> enableSchedule() {
        getScheduleSettings().setDisableSchedule(false);
        return this;
    }
    
    /**
     * Also resets the drop flag to false, undoing an earlier three-argument call that set it.
     */
    public RunnableOperator<T> retention(long count, QuantityUnit unit) {
        getRetentionSettings().setRetention(count);
        getRetentionSettings().setRetentionUnit(unit);
        getRetentionSettings().setDropOnRemove(false);
        return this;
    }
    
    /**
     * removeOnDrop is passed to setDropOnRemove.
     */
    public RunnableOperator<T> retention(long count, QuantityUnit unit, boolean removeOnDrop) {
        getRetentionSettings().setRetention(count);
        getRetentionSettings().setRetentionUnit(unit);
        getRetentionSettings().setDropOnRemove(removeOnDrop);
        return this;
    }
    

}
