/*
 * Node of an operator graph that keeps a name, a map of keyed options and a list of upstream
 * sources feeding it. The connect methods link nodes by adding one node as a source of the target
 * and returning the target, so a plan is built by chaining from the inputs downstream.
 * dumpOperator walks the sources recursively to print an indented tree. All AttributeProvider
 * methods return what InjectionBuilder produces for the current type, so that type must be set
 * first.
 */
package de.melvevio.bluelytics.api.query.plan.operators;

import de.melvevio.bluelytics.api.query.internal.inject.InjectionBuilder;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOption;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionBoolean;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionList;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionNumber;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectableOperator<T, O extends ConnectableOperator> implements AttributeProvider<T> {
    
    /**
     * Upstream operators in the order they were added; connectJoint relies on this order to
     * distinguish its two inputs.
     */
    private List<O> sources			= new ArrayList<>();
    private String name				= null;
    /**
     * Keyed by option name, so adding a key a second time replaces the earlier value; HashMap
     * gives no stable order when dumping.
     */
    private Map<String, OperatorOption> options	= new HashMap<>();
    
    // currentType to inject attributes
    private Class<T> currentType;
    
    public ConnectableOperator(String name) {
        this.name = name;
    }
    
    public ConnectableOperator(OperatorType operatorType) {
        this(operatorType.getName());
    }
    
    public Class<T> getCurrentType() {
        return currentType;
    }
    
    public void setCurrentType(Class<T> currentType) {
        this.currentType = currentType;
    }
    
    /**
     * Makes this node a source of to and returns to, so a call chain moves one step downstream
     * each time.
     */
    protected O connect(O to) {
        return connect(this, to);
    }

    protected O connect(ConnectableOperator<T, O> from, O to) {
        to.addSource(from);
        return to;
    }
    
    /**
     * Links this node into to first and with second, so the returned joint always lists this
     * before with among its sources.
     */
    protected O connectJoint(ConnectableOperator with, O to) {
    	O joint = connect(to);
    	connect(with, joint);
    	return joint;
    }
    

    
    public void addSource(O child) {
        sources.add(child);
    }
    
    /**
     * Takes one required source plus any number more, so a call cannot pass zero sources.
     */
    protected void addSources(O source, O... sources) {
    	this.sources.add(source);
    	this.sources.addAll(Arrays.asList(sources));
    }
    
    public void addOption(String key, String value) {
        options.put(key, new OperatorOptionString(value));
    }

    public void addOption(String key, Number value) {
        options.put(key, new OperatorOptionNumber(value));
    }
    
    public void addOption(String key, OperatorOption value) {
        options.put(key, value);
    }
    
    public void addOption(String key, List<OperatorOption> values) {
        options.put(key, new OperatorOptionList(values));
    }
    
    /**
     * Protected, unlike the other overloads, so only subclasses can set boolean options.
     */
    protected void addOption(String key, boolean value) {
        options.put(key, new OperatorOptionBoolean(value));
    }
    
    public String getOperatorName() {
        return name;
    }
    
    /**
     * Read-only view: callers cannot add sources except through addSource or the connect methods.
     */
    public List<O> getSources() {
        return Collections.unmodifiableList(sources);
    }
    
    public Map<String, OperatorOption> getOptions() {
        return Collections.unmodifiableMap(options);
    }
    
    /**
     * Prints the operator name indented by depth tabs, then one " - key => value" line per option,
     * then each source one level deeper; at depth 2 the name gets two tabs and options "\t\t - ".
     */
    protected void dumpOperator(ConnectableOperator<T, O> operator, StringBuilder sb, int depth) {
	String prefix = "";
	for (int i = 0; i < depth; i++) prefix += "\t";
	sb.append(prefix).append(operator.getOperatorName()).append("\n");
	String optionPrefix = prefix + " - ";
	for (Map.Entry<String, OperatorOption> option : operator.getOptions().entrySet())
	    sb.append(optionPrefix).append(option.getKey() + " => " + option.getValue()).append("\n");
        operator.getSources().forEach(op -> dumpOperator(op, sb, depth+1));
    }
    
    //
    // AttributeProvider impl
    //
	@Override
	public T is() {
		// Passes currentType to InjectionBuilder, so setCurrentType must run before any provider
		// method is used.
		return InjectionBuilder.replaceTupleForAttribute(getCurrentType());
	}

	/**
	 * Every other provider method delegates to is, so all seven return the same kind of value.
	 */
	@Override
	public T of() {
        return is();
	}

	@Override
	public T with() {
		return is();
	}
	
	@Override
	public T get() {
		return is();
	}
	
	@Override
	public T rename() {
		return is();
	}
	
	@Override
	public T map() {
		return is();
	}
	
	@Override
	public T by() {
		return is();
	}
    
	
}
