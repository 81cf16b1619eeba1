package de.melvevio.bluelytics.api.query.plan.expressions.operands.time;

import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDatatype;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.AttributeOperand;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.Aggregate;
import de.melvevio.bluelytics.api.query.plan.expressions.targets.RenameExpression;

/**
 * Time-typed reference to a named attribute. Its expression string is just the name, and that name
 * is also the source column of every aggregate built here.
 */
public abstract class TimeAttributeOperand<T> extends TimeOperand implements AttributeOperand<T> {

	private final String name;
	private final AttributeDatatype datatype;
	private final Class<T> baseType;
	
	public TimeAttributeOperand(final String name, final Class<T> baseType, final AttributeDatatype datatype) {
		this.name = name;
		this.datatype = datatype;
		this.baseType = baseType;
	}
	
	@Override
	public AttributeDatatype getDatatype() {
		return datatype;
	}
	
	@Override
	public Class<T> getBaseType() {
		return baseType;
	}
	
	/**
	 * Every aggregate refers to this attribute by name. Only the function and alias vary between
	 * calls.
	 */
	protected Aggregate createAggregate(final String function, final String alias) {
		return new Aggregate(function, name, alias);
	}
	
    /**
     * Returns an aggregate expression of type count.
     * 
     * @param alias
     * 		The alias for this expression in the result schema.
     * @return
     * 		The aggregate.
     */
    public Aggregate count(final String alias) {
        return createAggregate("count", alias);
    }
    
    /**
     * Returns an aggregate expression of type count. The alias for the expression
     * is the name of the attribute and '_count' appended.
     * 
     * @return
     * 		The aggregate.
     */
    public Aggregate count() {
        // The default alias is the attribute name plus "_count". For example, attribute "created"
        // yields "created_count".
        return count(name + "_count");
    }
	
    @Override
    public String getExpressionString() {
        return name;
    }
    
	@Override
	public String getName() {
		return name;
	}
    
    @Override
    public RenameExpression to(final String alias) {
        return buildRenameExpression(this, alias);
    }
}
