/*
 * Builds Mockito mocks of the servlet and JSP objects, so the classes under test run without a
 * container, and collects all their output in one StringWriter. Both output routes lead to it.
 * response.getWriter() returns a PrintWriter over written, and the JspWriter from
 * pageContext.getOut() appends print text as is and println text followed by CR LF. take() returns
 * and empties what was written, so each assertion sees only the output since the previous take.
 */
package LorsaVex;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Test helper: the objects a container hands a JSP page or a servlet, with what they are given to
 * write kept in written. Virtual paths that start with "/" map under the web root.
 */
public class Pages {
	public final StringWriter written = new StringWriter();
	public final HttpServletRequest request = mock( HttpServletRequest.class );
	public final HttpServletResponse response = mock( HttpServletResponse.class );
	public final PageContext pageContext = mock( PageContext.class );

	public Pages( Path webRoot ) throws Exception {
		ServletContext context = mock( ServletContext.class );
		HttpSession session = mock( HttpSession.class );
		// Virtual paths starting with "/" are appended to webRoot, so "/db.mdb" becomes the file
		// in the root; any other path, such as "db.mdb", gets null.
		when( context.getRealPath( anyString() ) ).thenAnswer( inv -> {
			String strVPath = inv.getArgument( 0 );
			return strVPath.startsWith( "/" ) ? webRoot + strVPath : null;
		} );
		when( session.getServletContext() ).thenReturn( context );
		when( request.getSession() ).thenReturn( session );
		// The same PrintWriter is returned on every call, so text from repeated getWriter calls
		// accumulates in call order.
		when( response.getWriter() ).thenReturn( new PrintWriter( written, true ) );
		JspWriter out = mock( JspWriter.class );
		// Only print(String) and println(String) are given answers, so other JspWriter overloads
		// write nothing.
		doAnswer( inv -> written.append( (String) inv.getArgument( 0 ) ) ).when( out ).print( anyString() );
		doAnswer( inv -> written.append( inv.getArgument( 0 ) + "\r\n" ) ).when( out ).println( anyString() );
		when( pageContext.getOut() ).thenReturn( out );
		when( pageContext.getRequest() ).thenReturn( request );
	}

	public String take() {
		String strText = written.toString();
		// The buffer is cleared in place, so both writers keep appending into the same
		// StringWriter.
		written.getBuffer().setLength( 0 );
		return strText;
	}
}
