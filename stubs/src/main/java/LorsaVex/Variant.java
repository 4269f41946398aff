package LorsaVex;

/**
 * Stand-in for the COM automation bridge's VARIANT: one value of any type, converted on demand.
 */
public class Variant {
	protected Object m_value;

	public Variant(String strValue) {
		m_value = strValue;
	}

	public Variant(int iiValue) {
		m_value = iiValue;
	}

	public Variant(long lValue) {
		m_value = lValue;
	}

	public Variant(boolean bValue) {
		m_value = bValue;
	}

	// 另一个 Variant 的值被复制
	public Variant(Object value) {
		m_value = ( value instanceof Variant ) ? ((Variant) value).m_value : value;
	}

	public int toInt() {
		if( m_value instanceof Number ) { return ((Number) m_value).intValue(); }
		if( m_value instanceof Boolean ) { return ((Boolean) m_value) ? 1 : 0; }
		String strValue = toString().trim();
		if( strValue.equals( "" ) ) { return 0; }
		return Integer.parseInt( strValue );
	}

	public boolean toBoolean() {
		if( m_value instanceof Boolean ) { return (Boolean) m_value; }
		if( m_value instanceof Number ) { return ((Number) m_value).longValue() != 0; }
		String strValue = toString().trim();
		if( strValue.equals( "" ) ) { return false; }
		if( strValue.equalsIgnoreCase( "true" ) || strValue.equalsIgnoreCase( "false" ) ) {
			return Boolean.parseBoolean( strValue );
		}
		return Long.parseLong( strValue ) != 0;
	}

	@Override
	public String toString() {
		return ( m_value == null ) ? "" : m_value.toString();
	}

	public Dispatch toDispatch() {
		Dispatch disp = new Dispatch();
		disp.m_pDispatch = Dispatch.Register( m_value );
		return disp;
	}
}
