/*
 * Builds the chat window. The top half shows a read-only list of connected nicks beside a
 * scrollable, read-only pane of colored messages, and the bottom half holds an input field and a
 * send button. Typed text goes to the system's recibeMensaje, and the system pushes changes back
 * through addMensaje, addUsuario and removeUsuario once the constructor has registered this
 * window. Nicks are kept both in a list and in the text area, and a removal rebuilds the area from
 * the list. Closing the window logs out the current user before disposing it.
 */
package SollaNix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class VentanaPrincipal extends JFrame {
	private static final long serialVersionUID = 1L;
	private SollaNix_2 sistema;
	/**
	 * Nicks in arrival order, used to redraw the user area; duplicates are kept, and a removal
	 * drops only the first match.
	 */
	private List<String> conectados;
	
	private JTextPane texto;
	private JTextArea usuarios;

	
	public VentanaPrincipal(SollaNix_2 sistema) {
		super("Chat");
		this.sistema = sistema;
		conectados = new LinkedList<String>();
		
		setLayout(new GridLayout(2,1));//vertical
		
		addWindowListener(new WindowListener() {

		
			@Override
			public void windowOpened(WindowEvent evento) {}
		
			@Override
			public void windowIconified(WindowEvent evento) {}
		
			@Override
			public void windowDeiconified(WindowEvent evento) {}
		
			@Override
			public void windowDeactivated(WindowEvent evento) {}
		
			@Override
			public void windowClosing(WindowEvent evento) {
				// Passes the nick stored at login to the system's logout, then disposes the frame.
				sistema.logout();//esto se encarga de las variables del sistema
				dispose();
			}
		
			@Override
			public void windowClosed(WindowEvent evento) {}
			
			@Override
			public void windowActivated(WindowEvent evento) {}
		});
		
		add(crearCentral());
		add(crearInferior());
		
		// Registration comes after both panels are built, so texto and usuarios already exist when
		// the system calls back.
		sistema.registrar(this);//registrar esta ventana en el sistema
		
		pack();
	}
	
	private JPanel crearCentral() {
		JPanel central = new JPanel(new FlowLayout());
		
		JPanel izq = new JPanel(new GridLayout(0,1));

		usuarios = new JTextArea();
		usuarios.setEditable(false);
		usuarios.setPreferredSize(new Dimension(100,400));
		
		izq.add(usuarios);
		usuarios.setBorder(BorderFactory.createTitledBorder("conectados"));
		central.add(izq);

		texto = new JTextPane();
		
		texto.setEditable(false);
		JScrollPane scroll = new JScrollPane(texto);
		scroll.setPreferredSize(new Dimension(400,400));
		central.add(scroll);
		
		return central;
	}
	
	private JPanel crearInferior() {
		JPanel inferior = new JPanel(new FlowLayout());
		
		JTextField mensaje = new JTextField();
		mensaje.setPreferredSize(new Dimension(400,30));
		
		JButton enviar = new JButton("Enviar");
		
		enviar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evento) {
				// Sends the raw field text, even when empty, then clears the field for the next
				// message.
				sistema.recibeMensaje(mensaje.getText());
				mensaje.setText("");
			}
		});
		inferior.add(mensaje);
		inferior.add(enviar);
		
		return inferior;
	}
	
	public static void main(String[] args) {//prueba
		// The pruebas constructor also opens a login window, and this chat window then registers
		// as the system's window.
		new VentanaPrincipal(new pruebas()).setVisible(true);
	}

	//*--------------------------------------------*
	//*--------------LOS QUE IMPORTAN--------------*
	//*--------------------------------------------*
	
	
	public void addMensaje(String mensaje, Color color) {
		// Copies the pane's current input attributes so that only the foreground color changes for
		// this insert.
		MutableAttributeSet attr = new SimpleAttributeSet(texto.getInputAttributes());
		StyleConstants.setForeground(attr, color);		
		try {
			// Inserting at the current length with a line separator puts each message on its own
			// line; a bad offset is only printed.
			texto.getStyledDocument().insertString(texto.getDocument().getLength(),mensaje+System.lineSeparator(), attr);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
	
	public void addUsuario(String nick) {
		// Adds to both the view and the list so that a later removal can rebuild the view from the
		// list.
		usuarios.append(nick+System.lineSeparator());
		conectados.add(nick);
	}

	public void removeUsuario(String nick) {
		// An unknown nick changes nothing; otherwise the area is cleared and rewritten, so [ana,
		// luis, ana] minus ana shows luis, then ana.
		if(conectados.remove(nick)) {
			usuarios.setText("");//reiniciar
			for(String u : conectados)//reescribir
				usuarios.append(u+System.lineSeparator());
		}
	}
}
