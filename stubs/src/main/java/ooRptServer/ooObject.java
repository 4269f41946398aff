package ooRptServer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the grid component: the base of its objects, holding their named properties, which
 * the bridge's get and put reach. A property never written reads as empty.
 */
public class ooObject {
	protected final Map<String, Object> m_mapProperties = new HashMap<>();

	public Object GetProperty( String strName ) {
		return m_mapProperties.getOrDefault( strName, "" );
	}

	public void PutProperty( String strName, Object value ) {
		m_mapProperties.put( strName, value );
	}

	String Text( String strName ) {
		return GetProperty( strName ).toString();
	}
}
