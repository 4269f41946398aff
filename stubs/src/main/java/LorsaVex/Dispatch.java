package LorsaVex;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Stand-in for the COM automation bridge: m_pDispatch is a handle into a table of live stand-in
 * objects (0 for none), and call, get and put reach their members by name.
 */
public class Dispatch {
	// 已注册的 ProgID 及其创建的对象
	private static final Map<String, Supplier<Object>> m_mapProgIds = Map.of(
			"ooRptServer.ooReport", ooRptServer.ooReport::new );
	private static final Map<Integer, Object> m_mapObjects = new HashMap<>();
	private static final Map<Object, Integer> m_mapHandles = new IdentityHashMap<>();
	private static int m_iiLastHandle = 0;

	public int m_pDispatch = 0;

	public Dispatch() {
	}

	public Dispatch( String strProgId ) {
		// Only ProgIDs in this map can be created, and any other throws ComFailException, whereas
		// COM resolves a ProgID through the system registry.
		Supplier<Object> creator = m_mapProgIds.get( strProgId );
		if( creator == null ) {
			throw new ComFailException( "Can't create object: " + strProgId );
		}
		m_pDispatch = Register( creator.get() );
	}

	static synchronized int Register( Object obj ) {
		if( obj == null ) { return 0; }
		Integer iiHandle = m_mapHandles.get( obj );
		if( iiHandle != null ) { return iiHandle; }
		m_iiLastHandle ++;
		m_mapObjects.put( m_iiLastHandle, obj );
		m_mapHandles.put( obj, m_iiLastHandle );
		return m_iiLastHandle;
	}

	public void release() {
		synchronized( Dispatch.class ) {
			m_mapHandles.remove( m_mapObjects.remove( m_pDispatch ) );
		}
		m_pDispatch = 0;
	}

	public static Variant call( Dispatch disp, String strName, Object... args ) {
		Object obj;
		synchronized( Dispatch.class ) {
			obj = m_mapObjects.get( disp.m_pDispatch );
		}
		if( obj == null ) {
			throw new ComFailException( "No object for " + strName );
		}
		for( Method method : obj.getClass().getMethods() ) {
			if( !method.getName().equals( strName ) || method.getParameterCount() != args.length ) {
				continue;
			}
			Class<?>[] arrTypes = method.getParameterTypes();
			Object[] arrValues = new Object[args.length];
			for( int ii = 0; ii < args.length; ii ++ ) {
				Variant var = new Variant( args[ii] );
				if( arrTypes[ii] == int.class ) { arrValues[ii] = var.toInt(); }
				else if( arrTypes[ii] == boolean.class ) { arrValues[ii] = var.toBoolean(); }
				else if( arrTypes[ii] == String.class ) { arrValues[ii] = var.toString(); }
				else { arrValues[ii] = var.m_value; }
			}
			Object result;
			try {
				result = method.invoke( obj, arrValues );
			}
			catch( InvocationTargetException erro ) {
				throw new ComFailException( strName + ": " + erro.getCause() );
			}
			catch( IllegalAccessException erro ) {
				throw new ComFailException( strName + ": " + erro.getMessage() );
			}
			return ( result == null ) ? null : new Variant( result );
		}
		throw new ComFailException( "Unknown name: " + strName );
	}

	public static Variant get( Dispatch disp, String strName ) {
		// The name goes to the object's GetProperty method, as put sends it to PutProperty,
		// whereas COM reads or writes the named member itself as a property.
		return call( disp, "GetProperty", strName );
	}

	public static void put( Dispatch disp, String strName, Object value ) {
		call( disp, "PutProperty", strName, value );
	}
}
