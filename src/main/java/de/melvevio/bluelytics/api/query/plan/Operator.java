/*
 * Fluent builder for a dataflow query plan. Each method asks OperatorFactory for a new operator on
 * the shared engine and attaches it after this one. connect is used for one-input steps and
 * connectJoint for two-input steps that also take another operator. The new operator is returned,
 * so calls chain. Type-preserving steps copy getCurrentType onto the new operator. Type-changing
 * steps return Operator<?>, and each has an overload that takes a Class, casts the result and sets
 * that class as its current type. The to methods end a chain with a TransporterSink fed by this
 * operator.
 */
package de.melvevio.bluelytics.api.query.plan;

import de.melvevio.bluelytics.api.Engine;
import de.melvevio.bluelytics.api.query.plan.expressions.MapExpression;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.AttributeOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.Aggregate;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.Predicate;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.RenameExpression;
import de.melvevio.bluelytics.api.query.plan.operators.OperatorFactory;
import de.melvevio.bluelytics.api.query.plan.operators.OperatorType;
import de.melvevio.bluelytics.api.query.plan.operators.RunnableOperator;
import de.melvevio.bluelytics.api.query.plan.operators.Sort;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOption;
import de.melvevio.bluelytics.api.query.plan.source.DefaultWrapperMappings;
import de.melvevio.bluelytics.api.query.plan.source.Transport;
import de.melvevio.bluelytics.api.query.plan.source.Wrapper;
import de.melvevio.bluelytics.api.query.plan.transport.Option;
import de.melvevio.bluelytics.api.query.plan.transport.TransporterSink;
import de.melvevio.bluelytics.api.query.plan.transport.TransporterSinkFactory;

import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Operator<T> extends RunnableOperator<T> {
	/**
	 * Held so that every operator created from here is built on the same engine that was passed to
	 * the superclass.
	 */
	private final Engine engine;

	public Operator(Engine engine, String name) {
		super(name, engine);
		this.engine = engine;
	}

	public Operator(Engine engine, OperatorType operatorType) {
		super(operatorType, engine);
		this.engine = engine;
	}

	public Operator<T> filter(final Predicate predicate, final Predicate... predicates) {
		// A required first argument plus varargs guarantees at least one predicate, e.g.
		// filter(p1, p2, p3) yields [p1, p2, p3] and filter(p1) yields [p1].
		final List<Predicate> predicateList = new ArrayList<>();
		predicateList.add(predicate);
		predicateList.addAll(Arrays.asList(predicates));

		final Operator filter = OperatorFactory.createFilter(engine, predicateList);
		filter.setCurrentType(getCurrentType());

		return connect(filter);
	}

	public Operator<T> printToConsole() {
		final Operator operator = OperatorFactory.createConsoleSink(engine);
		operator.setCurrentType(getCurrentType());

		return connect(operator);
	}

	public Operator<?> aggregate(final Aggregate aggregate, final Aggregate... aggregates) {
		final List<Aggregate> aggregationFunctions = new ArrayList<>();
		aggregationFunctions.add(aggregate);
		aggregationFunctions.addAll(Arrays.asList(aggregates));

		// No current type is set here, since the output shape of an aggregation is unknown until
		// the typed overload sets it.
		final Operator aggregation = OperatorFactory.createAggregation(engine, aggregationFunctions);

		return connect(aggregation);
	}

	public <R> Operator<R> aggregate(final Class<R> resultType, final Aggregate aggregate, final Aggregate... aggregates) {
		// Unchecked cast; the type is set on the operator that was already connected, so it
		// applies to what downstream steps see.
		Operator<R> os = (Operator<R>) aggregate(aggregate, aggregates);
		os.setCurrentType(resultType);
		return os;
	}

	public Operator<T> difference(final Operator<T> other) {
		final Operator operator = OperatorFactory.createDifference(engine);
		operator.setCurrentType(getCurrentType());

		// Set operations take another operator of the same type T and keep that type for the
		// result.
		return connectJoint(other, operator);
	}

	public Operator<T> distinct() {
		final Operator operator = OperatorFactory.createDistinct(engine);

		final Operator os = connect(operator);
		// Here the current type is copied after connect rather than before it.
		operator.setCurrentType(getCurrentType());

		return os;
	}

	public Operator<T> intersection(final Operator<T> other) {
		final Operator operator = OperatorFactory.createIntersection(engine);
		operator.setCurrentType(getCurrentType());

		return connectJoint(other, operator);
	}

	public <R, S> Operator<R> join(final Operator<S> other, final Class<R> resultType) {
		Operator<R> os = (Operator<R>) join(other);
		os.setCurrentType(resultType);
		return os;
	}

	public <R, S> Operator<R> join(final Operator<S> other, final Class<R> resultType, final Predicate... predicates) {
		Operator<R> os = (Operator<R>) join(other, predicates);
		os.setCurrentType(resultType);
		return os;
	}

	public <S> Operator<?> join(final Operator<S> other) {
		// The untyped join without predicates passes an empty array, so createJoin receives an
		// empty predicate list.
		return join(other, new Predicate[0]);
	}

	public <S> Operator<?> join(final Operator<S> other, final Predicate... predicate) {
		// Arrays.asList returns a fixed-size list view backed by the varargs array.
		final Operator operator = OperatorFactory.createJoin(engine, Arrays.asList(predicate));

		return connectJoint(other, operator);
	}

	public <S> Operator<?> leftJoin(final Operator<S> other, final Predicate... predicate) {
		final Operator operator = OperatorFactory.createLeftJoin(engine, Arrays.asList(predicate));

		return connectJoint(other, operator);
	}

	public <R, S> Operator<R> leftJoin(final Operator<S> other, final Class<R> resultType, final Predicate... predicate) {
		Operator<R> os = (Operator<R>) leftJoin(other, predicate);
		os.setCurrentType(resultType);
		return os;
	}

	public <S> Operator<T> semiJoin(final Operator<S> other, final Predicate predicate, final Predicate... predicates) {
		final List<Predicate> predicateList = new ArrayList<>();
		predicateList.add(predicate);
		predicateList.addAll(Arrays.asList(predicates));

		final Operator operator = OperatorFactory.createSemiJoin(engine, predicateList);
		// A semi join keeps the left side's type T, unlike join, whose result type is open.
		operator.setCurrentType(getCurrentType());

		return connectJoint(other, operator);
	}

	public Operator<?> map(final MapExpression expression, final MapExpression... expressions) {
		final List<MapExpression> expressionList = new ArrayList<>();
		expressionList.add(expression);
		expressionList.addAll(Arrays.asList(expressions));

		final Operator map = OperatorFactory.createMap(engine, expressionList);

		return connect(map);
	}

	public <R> Operator<R> map(final Class<R> to, final MapExpression expression, final MapExpression... expressions) {
		final Operator<R> os = (Operator<R>) map(expression, expressions);
		os.setCurrentType(to);
		return os;
	}

	public Operator<T> merge(final Operator<T> other) {
		final Operator operator = OperatorFactory.createMerge(engine);
		operator.setCurrentType(getCurrentType());

		return connectJoint(other, operator);
	}

	public Operator<?> project(final AttributeOperand attribute, final AttributeOperand... attributes) {
		final List<AttributeOperand> attributeList = new ArrayList<>();
		attributeList.add(attribute);
		attributeList.addAll(Arrays.asList(attributes));

		final Operator project = OperatorFactory.createProject(engine, attributeList);

		return connect(project);
	}

	public <R> Operator<R> project(final Class<R> to, final AttributeOperand attribute, final AttributeOperand... attributes) {
		final Operator<R> os = (Operator<R>) project(attribute, attributes);
		os.setCurrentType(to);
		return os;
	}

	public Operator<?> rename(final RenameExpression renameExpression, final RenameExpression... renameExpressions) {
		final List<RenameExpression> renameExpressionList = new ArrayList<>();
		renameExpressionList.add(renameExpression);
		renameExpressionList.addAll(Arrays.asList(renameExpressions));

		final Operator rename = OperatorFactory.createRename(engine, renameExpressionList);

		return connect(rename);
	}

	public <R> Operator<R> rename(final Class<R> to, final RenameExpression renameExpression, final RenameExpression... renameExpressions) {
		final Operator<R> os = (Operator<R>) rename(renameExpression, renameExpressions);
		os.setCurrentType(to);
		return os;
	}

	public Operator<T> select(final Predicate predicate, final Predicate... predicates) {
		// Same as filter.
		return filter(predicate, predicates);
	}

	public Operator<T> sortAsc(final AttributeOperand attribute, final AttributeOperand... attributes) {
		final List<AttributeOperand> attributeList = new ArrayList<>();
		attributeList.add(attribute);
		attributeList.addAll(Arrays.asList(attributes));

		// Sort order is fixed by the factory argument; sortDesc differs only in passing Sort.Desc.
		final Operator sort = OperatorFactory.createSort(engine, attributeList, Sort.Asc);
		sort.setCurrentType(getCurrentType());

		return connect(sort);
	}

	public Operator<T> sortDesc(final AttributeOperand attribute, final AttributeOperand... attributes) {
		final List<AttributeOperand> attributeList = new ArrayList<>();
		attributeList.add(attribute);
		attributeList.addAll(Arrays.asList(attributes));

		final Operator sort = OperatorFactory.createSort(engine, attributeList, Sort.Desc);
		sort.setCurrentType(getCurrentType());

		return connect(sort);
	}

	public Operator<T> union(final Operator<T> other) {
		final Operator operator = OperatorFactory.createUnion(engine);
		operator.setCurrentType(getCurrentType());

		return connectJoint(other, operator);
	}

	/* SYNTACTIC */

	public Operator<T> slideWindow(final long size, final ChronoUnit unit) {
		// Duration.of accepts only units with an exact duration, plus DAYS counted as 24 hours;
		// units such as MONTHS throw. Example: (5, SECONDS) becomes 5000 ms below.
		Duration duration = Duration.of(size, unit);
		return slideWindow(duration);
	}

	public Operator<T> slideWindow(final Duration size) {
		// toMillis drops anything below a millisecond and throws ArithmeticException on overflow.
		long millis = size.toMillis();

		// This time window gets only a size; the tumbling variants also pass a slide.
		final Operator window = OperatorFactory.createTimeWindow(engine, millis);
		window.setCurrentType(getCurrentType());

		return connect(window);
	}

	public Operator<T> tumblingWindow(final long size, final ChronoUnit unit) {
		Duration duration = Duration.of(size, unit);
		return tumblingWindow(duration);
	}

	public Operator<T> tumblingWindow(final Duration size) {
		// Size doubles as slide, e.g. 10 seconds gives createTimeWindow(engine, 10000, 10000).
		return tumblingWindow(size, size);
	}

	public Operator<T> tumblingWindow(final long size, final ChronoUnit sizeUnit, final long slide, final ChronoUnit slideUnit) {
		Duration durationSize = Duration.of(size, sizeUnit);
		Duration durationSlide = Duration.of(slide, slideUnit);
		return tumblingWindow(durationSize, durationSlide);
	}

	public Operator<T> tumblingWindow(final Duration size, final Duration slide) {
		long sizeMillis = size.toMillis();
		long slideMillis = slide.toMillis();

		final Operator window = OperatorFactory.createTimeWindow(engine, sizeMillis, slideMillis);
		window.setCurrentType(getCurrentType());

		return connect(window);
	}

	public Operator<T> slideWindow(final long size) {
		// The long overload counts elements, not time, so slideWindow(5) is a window of five
		// elements, not five milliseconds.
		final Operator window = OperatorFactory.createElementWindow(engine, size);
		window.setCurrentType(getCurrentType());

		return connect(window);
	}

	public Operator<T> tumblingWindow(final long size) {
		// Count-based window with size equal to slide, e.g. tumblingWindow(100) gives
		// createElementWindow(engine, 100, 100).
		final Operator window = OperatorFactory.createElementWindow(engine, size, size);
		window.setCurrentType(getCurrentType());

		return connect(window);
	}

	public Operator<T> predicateWindow(final Predicate openOn) {
		// The window is opened by the given predicate rather than by time or count.
		final Operator window = OperatorFactory.createPredicateWindow(engine, openOn);
		window.setCurrentType(getCurrentType());

		return connect(window);
	}

	/* GENERIC OPERATOR */

	public Operator<?> generic(final String operatorname, final Map<String, OperatorOption> options) {
		// The factory looks the operator up by name with free-form options; its output type is
		// unknown, so no current type is set.
		final Operator generic = OperatorFactory.createGeneric(engine, operatorname, options);

		return connect(generic);
	}

	public <R> Operator<R> generic(final String operatorname, final Map<String, OperatorOption> options, final Class<R> resultType) {
		Operator<R> os = (Operator<R>) generic(operatorname, options);
		os.setCurrentType(resultType);
		return os;
	}

	/* TRANSPORTER */

	public TransporterSink to(final Transport transport, final Wrapper wrapper, final Option... options) {
		// Only the transport's name is used; the sink is built through the string overload.
		return to(transport.getName(), wrapper, options);
	}

	public TransporterSink to(final Transport transport, final Option... options) {
		// Transports without a default wrapper mapping fall back to Wrapper.Push.
		Wrapper wrapper = DefaultWrapperMappings.getDefaultWrapper(transport);
		if (wrapper == null) {
			wrapper = Wrapper.Push;
		}
		return to(transport, wrapper, options);
	}

	public TransporterSink to(final String genericTransporter, final Wrapper wrapper, final Option... options) {
		// This operator is passed as the sink's input, so the sink ends the chain and returns no
		// Operator.
		return TransporterSinkFactory.generic(engine, this, genericTransporter, wrapper, options);
	}

}
