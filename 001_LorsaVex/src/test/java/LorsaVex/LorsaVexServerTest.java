package LorsaVex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class LorsaVexServerTest {
	@Test
	void titleGoesThroughTheBridgeAndUnknownMembersFail() {
		LorsaVexServer server = new LorsaVexServer();
		server.SetTitle( "Sales 2026" );
		assertEquals( "Sales 2026", server.GetTitle() );
		assertThrows( ComFailException.class, () -> Dispatch.call( server, "NoSuchMember" ) );
	}
}
