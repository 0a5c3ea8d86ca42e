/*
 * Swing tests that build the chat client's real windows on the event dispatch thread, find windows
 * by title and components by type, then type into fields, click buttons and check what is shown.
 * edt runs each step on that thread and blocks until it finishes, so assertions see the state it
 * left. ventana, buscar and boton are the lookups that every step uses. cerrar disposes all
 * windows after each test, so a later lookup by title cannot match a window left over from an
 * earlier test.
 */
package SollaNix;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.After;
import org.junit.Test;

/**
 * One test a job, driving the real windows (they need a display: xvfb-run on a machine with none).
 */
public class SollaNixTest {

	/** A caller's client: answers logear with acepta and keeps what it was given. */
	static class Cliente extends SollaNix_2 {
		/**
		 * Defaults to false, so a Cliente that is left unchanged rejects every login.
		 */
		boolean acepta;
		String nick, pass, salio;
		public void recibeMensaje(String mensaje) {}
		public boolean logear(String nick, String pass) { this.nick = nick; this.pass = pass; return acepta; }
		public void logout(String nick) { salio = nick; }
	}

	interface Paso { void run() throws Exception; }

	/**
	 * Checked exceptions are wrapped in RuntimeException; errors such as failed assertions pass
	 * through uncaught. invokeAndWait rethrows either kind wrapped in InvocationTargetException,
	 * so the test fails.
	 */
	static void edt(Paso paso) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try { paso.run(); } catch (Exception e) { throw new RuntimeException(e); }
		});
	}

	/**
	 * Hidden and disposed windows are skipped, so null means the titled Frame or JDialog is closed
	 * or was never shown.
	 */
	static Window ventana(String titulo) {
		for (Window w : Window.getWindows())
			if (w.isShowing() && (w instanceof java.awt.Frame && titulo.equals(((java.awt.Frame) w).getTitle())
					|| w instanceof JDialog && titulo.equals(((JDialog) w).getTitle())))
				return w;
		return null;
	}

	/**
	 * Searches depth first and adds a parent before its children, so get(0) is the first match in
	 * tree order; a match that is itself a container is also searched.
	 */
	static <T> List<T> buscar(Container c, Class<T> tipo) {
		List<T> res = new ArrayList<T>();
		for (Component hijo : c.getComponents()) {
			if (tipo.isInstance(hijo)) res.add(tipo.cast(hijo));
			if (hijo instanceof Container) res.addAll(buscar((Container) hijo, tipo));
		}
		return res;
	}

	static JButton boton(Window w, String texto) {
		for (JButton b : buscar(w, JButton.class)) if (texto.equals(b.getText())) return b;
		// Failing here names the missing label instead of returning null.
		throw new AssertionError("no button " + texto);
	}

	/** Types nick and pass into the shown Login window and presses Login. */
	static Runnable entrada(String nick, String pass) {
		// Touches components, so it must run on the event thread; callers pass it to invokeAndWait
		// or invokeLater.
		return () -> {
			Window login = ventana("Login");
			buscar(login, JTextField.class).get(0).setText(nick);
			buscar(login, JPasswordField.class).get(0).setText(pass);
			boton(login, "Login").doClick();
		};
	}

	static void entrar(String nick, String pass) throws Exception {
		SwingUtilities.invokeAndWait(entrada(nick, pass));
	}

	static void enviar(String texto) throws Exception {
		edt(() -> {
			Window chat = ventana("Chat");
			buscar(chat, JTextField.class).get(0).setText(texto);
			boton(chat, "Enviar").doClick();
		});
	}

	static void assertEco(String texto, Color color) throws Exception {
		edt(() -> {
			Window chat = ventana("Chat");
			StyledDocument doc = buscar(chat, JTextPane.class).get(0).getStyledDocument();
			// The whole document is compared, so the pane must have held nothing before this one
			// echoed line.
			assertEquals(texto + System.lineSeparator(), doc.getText(0, doc.getLength()));
			// Only the color of the first character is checked.
			assertEquals(color, StyleConstants.getForeground(doc.getCharacterElement(0).getAttributes()));
			assertEquals("", buscar(chat, JTextField.class).get(0).getText());
		});
	}

	@After
	public void cerrar() throws Exception {
		edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	@Test
	public void arrancaYEntra() throws Exception {
		edt(() -> new pruebas());
		assertNotNull(ventana("Login"));
		entrar("ana", "x");
		assertNull(ventana("Login"));
		assertNotNull(ventana("Chat"));
	}

	@Test
	public void loginRechazado() throws Exception {
		Cliente[] cliente = new Cliente[1];
		edt(() -> cliente[0] = new Cliente());
		// The error dialog is modal, so Login is pressed without waiting for it.
		SwingUtilities.invokeLater(entrada("ana", "x"));
		Window error = null;
		// Polls at most 100 times, 50 ms apart, about five seconds in all.
		for (int i = 0; i < 100 && error == null; i++) {
			Thread.sleep(50);
			error = ventana("Error");
		}
		assertNotNull(error);
		assertEquals("Credenciales inválidas", buscar(error, JOptionPane.class).get(0).getMessage());
		Window dialogo = error;
		// Disposing the modal dialog lets the queued Login click return, and that click runs
		// before this next step.
		edt(() -> dialogo.dispose());
		edt(() -> {
			Window login = ventana("Login");
			assertEquals("", buscar(login, JTextField.class).get(0).getText());
			assertEquals("", new String(buscar(login, JPasswordField.class).get(0).getPassword()));
		});
		assertEquals("ana", cliente[0].nick);
		assertEquals("x", cliente[0].pass);
		assertNull(ventana("Chat"));
	}

	@Test
	public void enviaMensajeEnRojo() throws Exception {
		edt(() -> new pruebas());
		entrar("ana", "x");
		enviar("hola");
		assertEco("hola", Color.RED);
		// A log taller than the pane still scrolls once the window is laid out again.
		for (int i = 0; i < 50; i++) enviar("linea " + i);
		edt(() -> {
			Window chat = ventana("Chat");
			// Widening by 10 pixels marks the layout invalid, so validate lays the window out
			// again.
			chat.setSize(chat.getWidth() + 10, chat.getHeight());
			chat.validate();
			JScrollPane panel = buscar(chat, JScrollPane.class).get(0);
			assertTrue(panel.getHeight() <= panel.getParent().getHeight());
			assertTrue(panel.getVerticalScrollBar().isVisible());
		});
	}

	@Test
	public void usuariosConectados() throws Exception {
		pruebas[] sistema = new pruebas[1];
		edt(() -> sistema[0] = new pruebas());
		entrar("ana", "x");
		edt(() -> {
			// After adding ana twice and removing her once, the expected text still holds one ana
			// after bea, so a duplicate is expected to stay as its own entry and a removal to drop
			// the first one.
			sistema[0].addUsuario("ana");
			sistema[0].addUsuario("bea");
			sistema[0].addUsuario("ana");
			sistema[0].eliminarUsuario("ana");
			JTextArea conectados = buscar(ventana("Chat"), JTextArea.class).get(0);
			String esperado = "bea" + System.lineSeparator() + "ana" + System.lineSeparator();
			assertEquals(esperado, conectados.getText());
			// Removing a name that is not listed is expected to leave the text unchanged.
			sistema[0].eliminarUsuario("carl");
			assertEquals(esperado, conectados.getText());
		});
	}

	@Test
	public void cerrarChatHaceLogout() throws Exception {
		Cliente[] cliente = new Cliente[1];
		edt(() -> { cliente[0] = new Cliente(); cliente[0].acepta = true; });
		entrar("ana", "x");
		Window chat = ventana("Chat");
		// Called on the event thread, dispatchEvent delivers the closing event at once, as the
		// window's close button would.
		edt(() -> chat.dispatchEvent(new WindowEvent(chat, WindowEvent.WINDOW_CLOSING)));
		assertEquals("ana", cliente[0].salio);
		assertFalse(chat.isDisplayable());
	}

	@Test
	public void mainDeVentanaPrincipal() throws Exception {
		// main is expected to open Chat directly, without a Login window.
		edt(() -> VentanaPrincipal.main(new String[0]));
		assertNotNull(ventana("Chat"));
		enviar("hola");
		assertEco("hola", Color.RED);
	}
}
