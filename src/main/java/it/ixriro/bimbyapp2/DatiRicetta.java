/*
 * Serializable form data made of titolo, ingredienti, procedimento, nome, cognome, email,
 * photoFile and idContest. reset() clears every field except idContest. The ingredienti list is
 * joined into a single semicolon-separated string for toString and for callers of
 * getIngredientiSerialized.
 */
package it.ixriro.bimbyapp2;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class DatiRicetta implements Serializable {
    private String titolo;
    /**
     * The list is a raw ArrayList. getIngredientiSerialized casts every element to String, so a
     * non-String element makes it throw ClassCastException.
     */
    private ArrayList ingredienti = new ArrayList();
    private String procedimento;
    private String nome;
    private String cognome;
    private String email;
    private File photoFile;
    private String idContest = null;

    /**
     * idContest is kept so the contest choice survives a reset. ingredienti gets a new list rather
     * than being cleared, so a list obtained earlier from getIngredienti keeps its items.
     */
    public void reset()
    {
        titolo = null;
        ingredienti = new ArrayList();
        procedimento = null;
        nome = null;
        cognome = null;
        email = null;
        photoFile = null;
    }

    public String getIngredientiSerialized()
    {
        // The result is null only when setIngredienti stored null; an empty list gives "".
        String ret = null;
        if(ingredienti != null) {
            int ingsiz = ingredienti.size();
            StringBuilder sb = new StringBuilder();
            // Ingredienti Riga
            for(int i = 0; i < ingsiz; i++)
            {
                sb.append((String)ingredienti.get(i));
                // The separator goes only between items: ["a","b","c"] gives "a;b;c" with no
                // trailing ";". Items that contain ";" are not escaped.
                if (i < (ingsiz - 1))
                    sb.append(";");
            }
            ret = sb.toString();
        }
        return ret;
    }

    @Override
    public String toString() {
        // String concatenation prints unset fields as null.
        return "DatiRicetta{" +
                "titolo='" + titolo + '\'' +
                ", ingredienti='" + getIngredientiSerialized() + '\'' +
                ", procedimento='" + procedimento + '\'' +
                ", nome='" + nome + '\'' +
                ", cognome='" + cognome + '\'' +
                ", email='" + email + '\'' +
                ", photoFile=" + photoFile +
                ", idContest=" + idContest +
                '}';
    }

    public String getCognome() {
        return cognome;
    }

    public String getEmail() {
        return email;
    }

    public String getIdContest() {
        return idContest;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public ArrayList getIngredienti() {
        return ingredienti;
    }

    public String getNome() {
        return nome;
    }

    public File getPhotoFile() {
        return photoFile;
    }

    public String getProcedimento() {
        return procedimento;
    }

    public String getTitolo() {
        return titolo;
    }

    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdContest(String idContest) {
        this.idContest = idContest;
    }

    /**
     * Stores the reference as given. Passing null makes getIngredientiSerialized return null.
     */
    public void setIngredienti(ArrayList ingredienti) {
        this.ingredienti = ingredienti;

    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setPhotoFile(File photoFile) {
        this.photoFile = photoFile;
    }

    public void setProcedimento(String procedimento) {
        this.procedimento = procedimento;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }
}
