/*
 * Static builders that create an Operator for one OperatorType and fill in the option keys that
 * type uses. Lists of predicates are folded into a single predicate with AND before they are
 * stored. Typed lists are passed through raw casts so that they reach the List<OperatorOption>
 * overload of addOption. createGeneric accepts any operator name and a ready option map, skipping
 * entries whose value is null.
 */
package de.melvevio.bluelytics.api.query.plan.operators;

import de.melvevio.bluelytics.api.Engine;
import de.melvevio.bluelytics.api.query.plan.Operator;
import de.melvevio.bluelytics.api.query.plan.expressions.MapExpression;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.AttributeOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.Aggregate;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.Predicate;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.RenameExpression;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOption;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionResourceName;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionString;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OperatorFactory  {

    /**
     * Access and Sender set the same two options, transport and a fixed datahandler of "Tuple";
     * they differ only in type.
     */
    public static Operator createAccess(Engine engine, String transporter ) {
        Operator op = new Operator(engine, OperatorType.Access);
        op.addOption("transport", transporter);
        op.addOption("datahandler", "Tuple");
        return op;
    }
    
    /**
     * Source keeps its resource name under sourcename, while createSink uses the key sink.
     */
    public static Operator createSource(Engine engine, String space, String name ) {
        Operator op = new Operator(engine, OperatorType.Source);
        OperatorOptionResourceName resourceName = new OperatorOptionResourceName(space, name);
        op.addOption("sourcename", resourceName);
        return op;
    }
    
    public static Operator createSender(Engine engine, String transporter ) {
        Operator op = new Operator(engine, OperatorType.Sender);
        op.addOption("transport", transporter);
        op.addOption("datahandler", "Tuple");
        return op;
    }
    
    public static Operator createSink(Engine engine, String space, String name ) {
        Operator op = new Operator(engine, OperatorType.Sink);
        OperatorOptionResourceName resourceName = new OperatorOptionResourceName(space, name);
        op.addOption("sink", resourceName);
        return op;
    }
        
    /**
     * Every predicate must hold; with an empty list combinePredicates returns null and that null
     * is stored as the predicate option.
     */
    public static Operator createFilter(Engine engine, List<Predicate> predicates) {
        Operator op = new Operator(engine, OperatorType.Filter);
        Predicate combined = combinePredicates(predicates);
        op.addOption("predicate", combined);
        return op;
    }
    
    public static Operator createConsoleSink(Engine engine) {
        Operator op = new Operator(engine, OperatorType.ConsoleSink);
        return op;
    }
    
    /**
     * The raw List cast lets a List<Aggregate> reach the List<OperatorOption> overload, since Java
     * generics are invariant.
     */
    public static Operator createAggregation(Engine engine, List<Aggregate> aggregationFunctions) {
        Operator op = new Operator(engine, OperatorType.Aggregate);
        op.addOption("aggregations", (List) aggregationFunctions);
        return op;
    }
    
    public static Operator createDistinct(Engine engine) {
        Operator op = new Operator(engine, OperatorType.Distinct);
        return op;
    }

    public static Operator createDifference(Engine engine) {
        Operator op = new Operator(engine, OperatorType.Difference);
        return op;
    }

    public static Operator createIntersection(Engine engine) {
        Operator op = new Operator(engine, OperatorType.Intersection);
        return op;
    }
        
    /**
     * For all three join kinds an empty list leaves out the predicate option entirely rather than
     * storing null.
     */
    public static Operator createJoin(Engine engine, List<Predicate> predicates) {
        Operator op = new Operator(engine, OperatorType.Join);
        if (predicates.size() > 0 ) {
            Predicate combined = combinePredicates(predicates);
            op.addOption("predicate", combined);
        }
        return op;
    }
    
    public static Operator createLeftJoin(Engine engine, List<Predicate> predicates) {
        Operator op = new Operator(engine, OperatorType.LeftJoin);
        if (predicates.size() > 0 ) {
            Predicate combined = combinePredicates(predicates);
            op.addOption("predicate", combined);
        }
        return op;
    }
    
    public static Operator createSemiJoin(Engine engine, List<Predicate> predicates) {
        Operator op = new Operator(engine, OperatorType.SemiJoin);
        if (predicates.size() > 0 ) {
            Predicate combined = combinePredicates(predicates);
            op.addOption("predicate", combined);
        }
        return op;
    }
    
    public static Operator createMap(Engine engine, List<MapExpression> expressionList) {
        Operator op = new Operator(engine, OperatorType.Map);
        op.addOption("expressions", (List) expressionList);
        return op;
    }

    
    public static Operator createMerge(Engine engine) {
        Operator op = new Operator(engine, OperatorType.Merge);
        return op;
    }

    
    /**
     * Project and Sort both use the key attributes for the attribute list.
     */
    public static Operator createProject(Engine engine, List<AttributeOperand> attributeList) {
        Operator op = new Operator(engine, OperatorType.Project);
        op.addOption("attributes", (List) attributeList);
        return op;
    }
    
    public static Operator createRename(Engine engine, List<RenameExpression> renameExpressions) {
        Operator op = new Operator(engine, OperatorType.Rename);
        op.addOption("aliases", (List) renameExpressions);
        return op;
    }

    /**
     * Writes one ascending flag per attribute, all the same direction: three attributes with Desc
     * give "false","false","false", while Asc gives "true" for each. sort must be non-null
     * whenever the list is non-empty.
     */
    public static Operator createSort(Engine engine, List<AttributeOperand> attributeList, Sort sort) {
        Operator op = new Operator(engine, OperatorType.Sort);
        op.addOption("attributes", (List) attributeList);
        List<OperatorOptionString> ascending = new ArrayList<>();
        for (AttributeOperand attribute : attributeList) {
            if (sort.equals(Sort.Desc))
                ascending.add(new OperatorOptionString("false"));
            else
                ascending.add(new OperatorOptionString("true"));
        }
        op.addOption("ascending", (List) ascending);
        return op;
    }

    public static Operator createUnion(Engine engine) {
        Operator op = new Operator(engine, OperatorType.Union);
        return op;
    }
    
    /**
     * size is boxed and stored through the Number overload.
     */
    public static Operator createTimeWindow(Engine engine, long size) {
        Operator op = new Operator(engine, OperatorType.TimeWindow);
        op.addOption("size", size);
        return op;
    }
    
    /**
     * Builds the plain window first, then adds slide next to the size it already set.
     */
    public static Operator createTimeWindow(Engine engine, long sizeMillis, long slideMillis) {
            Operator op = createTimeWindow(engine, sizeMillis);
            op.addOption("slide", slideMillis);
            return op;
    }

    public static Operator createElementWindow(Engine engine, long size) {
        Operator op = new Operator(engine, OperatorType.ElementWindow);
        op.addOption("size", size);
        return op;
    }

    public static Operator createElementWindow(Engine engine, long size, long slide) {
        Operator op = createElementWindow(engine, size);
        op.addOption("slide", slide);
        return op;
    }
    
    /**
     * The predicate is stored under start.
     */
    public static Operator createPredicateWindow(Engine engine, Predicate openOn) {
        Operator op = new Operator(engine, OperatorType.PredicateWindow);
        op.addOption("start", openOn);
        return op;
    }

    /**
     * Takes the operator name as given instead of from OperatorType, and skips null-valued entries
     * so they never reach the option map.
     */
    public static Operator createGeneric(Engine engine, String operatorname, Map<String,OperatorOption> options) {
        Operator op = new Operator(engine, operatorname);
        for (Map.Entry<String, OperatorOption> option: options.entrySet()) {
            if (option.getValue() == null )
                continue;
            op.addOption(option.getKey(), option.getValue());
        }
        return op;
    }    
    
    /**
     * Folds left with and: [a, b, c] becomes a.and(b), then that.and(c); a one-element list
     * returns its only predicate unchanged, and an empty list returns null.
     */
    private static Predicate combinePredicates(List<Predicate> predicates) {
        Predicate combined;

        if (predicates.size() > 0   ) {
            combined = predicates.get(0);
            for (int i = 1; i < predicates.size(); i++)
                combined = combined.and(predicates.get(i));
            return combined;
        }
        return null;
    }
}
