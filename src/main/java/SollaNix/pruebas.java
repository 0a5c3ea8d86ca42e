/*
 * Test system that accepts any credentials, echoes each sent message to standard output and back
 * into the chat in red, and does nothing on logout.
 */
package SollaNix;

import java.awt.Color;

public class pruebas extends SollaNix_2{

	@Override
	public void recibeMensaje(String mensaje) {
		System.out.println(mensaje);
		addMensaje(mensaje, Color.RED);
		
	}

	@Override
	public boolean logear(String nick, String pass) {
		return true;
	}

	public static void main(String[] args) {
		new pruebas();
	}

	@Override
	public void logout(String nick) {
		
	}
}
