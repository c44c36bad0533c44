package de.dormerex.rzpro.ausgabe;

import java.io.Serializable;
import java.math.BigDecimal;

import org.jfree.report.event.ReportEvent;
import org.jfree.report.function.AbstractFunction;
import org.jfree.report.function.Expression;
import org.jfree.util.Log;

/**
 * Function for calculating a sum over an range of values. This function should
 * be reffered by a valid expression name from the report.
 * In contrast to ItemSumFunction, this function is only
 * calculating the sum over a group of items. By this, the function may be used
 * in conjuntion with running sum functions and percent function to calculate 
 * sub groups and percentages for those groups. Make sure, that the calculated
 * group is an inner group of any percent-calculation group.
 */
public class GroupSumLAMischungFunction extends AbstractFunction implements Serializable {
	/**
	 * The zero value.
	 */
	protected static final BigDecimal ZERO = new BigDecimal( 0.0 );

	/**
	 * The current sum.
	 */
	private transient BigDecimal sum = ZERO;

	private java.lang.String group;
	private java.lang.String field;

	/**
	 * Default Constructor.
	 */
	public GroupSumLAMischungFunction() {
		super();
	}

	/**
	 * Constructor with name parameter.
	 * 
	 * @param name
	 *            function name
	 */
	public GroupSumLAMischungFunction( final String name ) {
		this();
		setName( name );
	}

	/**
	 * Receives notification that the report is about to start. This method is
	 * called only once for every report.
	 * <p/>
	 * Initialize the processing state and pre-load resources. All resources and
	 * all state variables should be initialized to a well-defined state. Do not
	 * assume a clean setup, as your function may be called multiple times. Use
	 * the report event to access report global properties.
	 * 
	 * @param event
	 *            The event.
	 * @see AbstractFunction#reportInitialized(org.jfree.report.event.ReportEvent)
	 */
	public void reportInitialized( final ReportEvent event ) {
		// Resetting here and in groupStarted keeps a reused instance from carrying over a sum from
		// an earlier run or group.
		sum = ZERO;
	}

	/**
	 * Receives notification that a group of reports is started, this method
	 * initializes the group summing.
	 * 
	 * @param event
	 *            the event.
	 */
	public void groupStarted( final ReportEvent event ) {
		sum = ZERO;
	}

	public java.lang.String getGroup() {
		return group;
	}

	public void setGroup( java.lang.String group ) {
		this.group = group;
	}

	public java.lang.String getField() {
		return field;
	}

	public void setField( java.lang.String field ) {
		this.field = field;
	}

	/**
	 * Adds the numeric value of the configured field to the sum.
	 * 
	 * @param event
	 *            the event.
	 */
	public void itemsAdvanced( final ReportEvent event ) {
		// getField() must name a column of the data row; a null value is skipped without logging.
		final Object currentValue = getDataRow().get(getField());
		if ( currentValue == null )
			return;

		if ( currentValue instanceof Number == false ) {
			Log.error( "ItemSumFunction.advanceItems(): problem adding number." );
			return;
		}

		// Going through double means values such as 0.1 enter the BigDecimal with their binary
		// rounding error.
		final double displayValue = ( ( (Number) currentValue ).doubleValue() );
		sum = sum.add( new BigDecimal( displayValue ) );
	}



	/**
	 * Returns the sum of all previous items.
	 * <p/>
	 * The returned type can be any expected return type. If you have a sum fuction
	 * to add up a column, the same function can be reused to add up the columsn
	 * of the footer sum but you will want to display in a different format, let's
	 * use a Double instead of a String.
	 * 
	 * @return The sum of all previous rows of the current group.
	 */
	public Object getValue() {
		return sum;
	}

	/**
	 * Returns the sum.
	 * 
	 * @return The sum.
	 */
	protected BigDecimal getSum() {
		return sum;
	}

	/**
	 * Defines the sum.
	 * 
	 * @param sum
	 *            The sum.
	 */
	protected void setSum( final BigDecimal sum ) {
		// sum must never be null, because itemsAdvanced and getValue use it directly.
		if ( sum == null ) {
			throw new NullPointerException( "Sum must not be null" );
		}
		this.sum = sum;
	}

	/**
	 * Creates a function instance which will be inserted into the report.
	 * 
	 * @return The copy of the function expression.
	 */
	public Expression getInstance() {
		// sum is transient and is not restored after deserialization, so each copy gets a fresh
		// zero.
		final GroupSumLAMischungFunction sum = (GroupSumLAMischungFunction) super.getInstance();
		sum.sum = ZERO;
		return sum;
	}



}
