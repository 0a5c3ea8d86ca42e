/*
 * Builds the login window: a prompt in a large font, nick and password fields, and a button that
 * asks the given system to check them. On success the window hides, opens the chat window on the
 * same system object and disposes itself. On failure it shows an error dialog and clears both
 * fields so the user can retry. Closing this window exits the program.
 */
package SollaNix;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class Login extends JFrame {
    private static final long serialVersionUID = 1L;

    protected Login(SollaNix_2 sistema) {
        super("Login");

        // Zero rows with one column lets the grid grow to one row per added component.
        setLayout(new GridLayout(0,1));//vertical para las etiquetas y el boton

        JLabel instrucciones = new JLabel("Introduzca credenciales:");
        // Keeps the font family and style and doubles the size, so a 12-point default becomes 24.
        instrucciones.setFont(new Font(instrucciones.getFont().getFontName(), 
        							   instrucciones.getFont().getStyle(), 
        							   instrucciones.getFont().getSize()*2));
        add(instrucciones);

        JPanel textos = new JPanel(new FlowLayout());

        textos.add(new JLabel("nick: "));
        JTextField nick = new JTextField();
        nick.setPreferredSize(new Dimension(80,20));
        textos.add(nick);
        
        JPasswordField pass = new JPasswordField();
        pass.setPreferredSize(new Dimension(80,20));
        textos.add(new JLabel("pass: "));
        textos.add(pass);

        add(textos);

        JButton boton = new JButton("Login");

        boton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evento) {
                // The system's login stores the nick as the current user only when logear returns
                // true.
                if(sistema.login(nick.getText(), pass.getText())) {
                    // The chat window registers itself with the system in its constructor, so the
                    // system's window updates work from this point on.
                    setVisible(false);
                    (new VentanaPrincipal(sistema)).setVisible(true);
                    dispose();
                } else {
                    JOptionPane.showMessageDialog(null, "Credenciales inválidas", "Error", JOptionPane.ERROR_MESSAGE);
                    nick.setText("");
                    pass.setText("");
                }
            }
        });

        add(boton);
        
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setResizable(false);

        pack();//adecuar el tamaño de la ventana
        
    }

    /**
     * Creating the pruebas system opens this login window from its constructor.
     */
    public static void main(String[] args) {
        new pruebas();
    }
}
