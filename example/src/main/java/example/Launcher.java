/*
 * Runs an embedded Tomcat that serves the web application folder given in args[0] at the root
 * context. The base directory is a fresh temporary folder, and the connector listens only on
 * loopback. args[0] is required; args[1] overrides port 8080.
 */
package example;

import java.io.File;
import java.nio.file.Files;

import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;

/**
 * Starts an embedded Tomcat on 127.0.0.1:8080 (or the port given second) serving the example web
 * application whose folder is given first. Ctrl-C stops it.
 */
public class Launcher {
	public static void main( String[] args ) throws Exception {
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir( Files.createTempDirectory( "lorsavex-tomcat" ).toString() );
		Connector connector = new Connector();
		connector.setProperty( "address", "127.0.0.1" );
		connector.setPort( args.length > 1 ? Integer.parseInt( args[1] ) : 8080 );
		tomcat.setConnector( connector );
		// Giving the server the launcher's class loader as parent lets the web application load
		// classes from the launcher's classpath.
		tomcat.getServer().setParentClassLoader( Launcher.class.getClassLoader() );
		tomcat.addWebapp( "", new File( args[0] ).getAbsolutePath() );
		tomcat.start();
		System.out.println( "LorsaVex example: http://127.0.0.1:" + connector.getLocalPort() + "/  (Ctrl-C stops it)" );
		// await blocks main until the server shuts down.
		tomcat.getServer().await();
	}
}
