// CpaServer.java - stands in for the CPA (process checking) server that the
// CPE's Tools > Assistant > Check Process talks to.  Serves one client after
// another, one TCP connection each, line based; every reply ends with "end".
// Start from the project root: java stubs/CpaServer.java [port]  (default 6792)
import java.io.*;
import java.net.*;
import java.util.*;

public class CpaServer {
    Vector nodes = new Vector();  // names given by add_node
    Vector names = new Vector();  // every name seen; points are 2i (begin), 2i+1 (end)
    Vector links = new Vector();  // int[] {from point, to point, 1 if strict}

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 6792;
        ServerSocket ss = new ServerSocket(port);
        System.out.println("CPA stand-in on port " + port);
        while (true) {
            Socket s = ss.accept();
            try { new CpaServer().talk(s); } catch (IOException e) { System.out.println(e); }
            s.close();
        }
    }

    void talk(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
        PrintWriter out = new PrintWriter(s.getOutputStream(), true);
        String l;
        while ((l = in.readLine()) != null) {
            l = l.trim();
            if (l.length() == 0) continue;
            if (l.equals("bye.")) break;
            if (l.equals("check_process.")) check(out);
            else out.println(command(l));
            out.println("end");
        }
    }

    String command(String l) {
        StringBuffer sb = new StringBuffer();   // drop blanks
        for (int i = 0; i < l.length(); i++)
            if (!Character.isWhitespace(l.charAt(i))) sb.append(l.charAt(i));
        l = sb.toString();
        int p = l.indexOf('(');
        if (p > 0 && l.endsWith(").")) {
            String op = l.substring(0, p), arg = l.substring(p + 1, l.length() - 2).trim();
            if (op.equals("add_node") && token(arg)) {
                if (!nodes.contains(arg)) nodes.addElement(arg);
                index(arg);
                return "ok";
            }
            int c = arg.indexOf("),");
            if ((op.equals("add_before") || op.equals("add_equal")) && c > 0) {
                int a = point(arg.substring(0, c + 1)), b = point(arg.substring(c + 2));
                if (a >= 0 && b >= 0) {
                    links.addElement(new int[] {a, b, op.equals("add_before") ? 1 : 0});
                    return "ok";
                }
            }
        }
        return "error: not understood: " + l;
    }

    int point(String s) {
        s = s.trim();
        int p = s.indexOf('(');
        if (p < 0 || !s.endsWith(")")) return -1;
        String k = s.substring(0, p).trim(), x = s.substring(p + 1, s.length() - 1).trim();
        if (!token(x)) return -1;
        if (k.equals("begin_point")) return 2 * index(x);
        if (k.equals("end_point")) return 2 * index(x) + 1;
        return -1;
    }

    boolean token(String x) {
        if (x.length() == 0) return false;
        for (int i = 0; i < x.length(); i++)
            if (!Character.isLetterOrDigit(x.charAt(i)) && x.charAt(i) != '_') return false;
        return true;
    }

    int index(String x) {
        if (!names.contains(x)) names.addElement(x);
        return names.indexOf(x);
    }

    void check(PrintWriter out) {
        int n = 2 * names.size(), i, j, k;
        boolean[][] r = new boolean[n][n];   // r[u][v]: point u is not later than v
        Vector strict = new Vector();
        for (i = 0; i < names.size(); i++) {
            if (!nodes.contains(names.elementAt(i)))
                out.println("unknown node: " + names.elementAt(i));
            r[2 * i][2 * i + 1] = true;
            strict.addElement(new int[] {2 * i, 2 * i + 1});
        }
        for (Enumeration e = links.elements(); e.hasMoreElements();) {
            int[] l = (int[]) e.nextElement();
            r[l[0]][l[1]] = true;
            if (l[2] == 1) strict.addElement(l);
            else r[l[1]][l[0]] = true;
        }
        for (k = 0; k < n; k++)
            for (i = 0; i < n; i++)
                for (j = 0; j < n; j++)
                    if (r[i][k] && r[k][j]) r[i][j] = true;
        // a strict edge u->v is on a cycle iff v reaches u; mark u's component
        boolean[] bad = new boolean[names.size()];
        boolean any = false;
        for (Enumeration e = strict.elements(); e.hasMoreElements();) {
            int[] l = (int[]) e.nextElement();
            int u = l[0];
            if (u != l[1] && !r[l[1]][u]) continue;
            any = true;
            for (j = 0; j < n; j++)
                if (j == u || (r[u][j] && r[j][u])) bad[j / 2] = true;
        }
        if (!any) {
            out.println("consistent: " + nodes.size() + " nodes, " + links.size() + " links");
            return;
        }
        String s = "inconsistent: cycle through ";
        for (i = 0, k = 0; i < bad.length; i++)
            if (bad[i]) s += (k++ > 0 ? ", " : "") + names.elementAt(i);
        out.println(s);
    }
}
