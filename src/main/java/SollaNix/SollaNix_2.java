package SollaNix;

import java.awt.Color;

/**
 * Base for a chat client. Subclasses supply logear, logout and recibeMensaje. Building one opens
 * the login window at once.
 */
public abstract class SollaNix_2 {
	
	private VentanaPrincipal ventana;
	private String usser;

	public SollaNix_2() {
		ventana = null;
		usser = "";
		(new Login(this)).setVisible(true);
		System.out.println("[INFO] Sistema ventanas cliente inicializado");
	}
	
	protected void registrar(VentanaPrincipal v) {
		ventana = v;
		System.out.println("[INFO] Sistema vinculado al usuario " + usser);
	}
	
	//*------METODOS PARA ACTUALIZAR LA VENTANA-----*
	
	public void addMensaje(String mensaje, Color color) {
		// ventana is null until VentanaPrincipal calls registrar, so these three methods need a
		// successful login first.
		ventana.addMensaje(mensaje, color);
	}
	
	public void addUsuario(String nick) {
		ventana.addUsuario(nick);
	}
	
	public void eliminarUsuario(String nick) {
		ventana.removeUsuario(nick);
	}
	
	//*------------METODOS PROPIOS DEL SISTEMA------*
	
	//recibido un mensaje por el chat
	public abstract void recibeMensaje(String mensaje);

	
	boolean login(String nick, String pass) {
		if(logear(nick,pass)) {
			// usser stays "" until a login succeeds. logout() passes it on.
			usser=nick;
			return true;
		} 
		return false;
	}
	
	/**
	 * intenta conectar con el servidor usando nick y pass proporcionados por el usuario
	 * 
	 * @param nick
	 * @param pass
	 * @return true si la operacion tiene exito y false en caso contrario
	 */
	public abstract boolean logear(String nick, String pass);

	/**
	 * permite cerrar el programa de forma correcta
	 */
	void logout() {
		logout(usser);
	}
	public abstract void logout(String nick);
}
