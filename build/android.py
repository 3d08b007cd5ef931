#!/usr/bin/env python3
"""Android build steps Maven lacks (run by the pom from the project root): unpack the AARs, link all resources
with aapt (R classes + resource apk for Robolectric), write the data-binding classes of the layouts."""
import glob, io, os, re, shutil, subprocess, zipfile
import xml.etree.ElementTree as ET

T, RES, PKG = 'target', 'src/main/res', 'com.go.further.wifi'
A = '{http://schemas.android.com/apk/res/android}'
for d in ('aar-classes', 'aar-res', 'generated-sources/binding'):
    shutil.rmtree(f'{T}/{d}', ignore_errors=True)

# AARs: classes.jar into one folder, res into one folder each; packages of those with resources
res_dirs, pkgs = [], []
for aar in sorted(glob.glob(f'{T}/aars/*.aar')):
    out = f'{T}/aar-res/' + os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        zipfile.ZipFile(io.BytesIO(z.read('classes.jar'))).extractall(f'{T}/aar-classes')
        res = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
        for n in res:
            data = z.read(n)
            if '/values' in n:  # aapt v1 rejects <id name="x"/>
                data = re.sub(rb'<id (name="[^"]+")\s*/>', rb'<item type="id" \1/>', data)
            os.makedirs(os.path.dirname(f'{out}/{n[4:]}'), exist_ok=True)
            open(f'{out}/{n[4:]}', 'wb').write(data)
        if res:
            res_dirs += ['-S', out]
            pkgs.append(ET.fromstring(z.read('AndroidManifest.xml')).get('package'))

os.makedirs(f'{T}/generated-sources/r', exist_ok=True)
subprocess.run(['aapt', 'package', '-m', '-f', '-M', 'src/main/AndroidManifest.xml', '-S', RES, *res_dirs,
                '--auto-add-overlay', '-I', '/usr/share/android-framework-res/framework-res.apk', '-F', f'{T}/app.ap_',
                '-J', f'{T}/generated-sources/r', '--extra-packages', ':'.join(pkgs + ['com.umeng.umzid'])], check=True)

# Binding classes, as Android's data binding makes them: one field per view id, typed by the view's tag
def binding(layout):
    return ''.join(p[:1].upper() + p[1:] for p in layout.split('_')) + 'Binding'

def view_type(tag):
    return tag if '.' in tag else ('android.view.' if tag == 'View' else 'android.widget.') + tag

out = f'{T}/generated-sources/binding/' + PKG.replace('.', '/') + '/databinding'
os.makedirs(out)
for path in sorted(glob.glob(f'{RES}/layout/*.xml')):
    name = os.path.basename(path)[:-4]
    cls, root, fields, inits = binding(name), ET.parse(path).getroot(), {}, []
    for el in root.iter():
        m = re.match(r'@\+?id/(\w+)$', el.get(A + 'id', ''))
        if not m:
            continue
        vid = m.group(1)
        f = vid.split('_')[0] + ''.join(p[:1].upper() + p[1:] for p in vid.split('_')[1:])
        if el.tag == 'include':
            fields[f] = binding(el.get('layout').split('/')[-1])
            inits.append(f'this.{f} = {fields[f]}.bind(root.findViewById(R.id.{vid}));')
        else:
            fields[f] = view_type(el.tag)
            inits.append(f'this.{f} = root.findViewById(R.id.{vid});')
    rt = view_type(root.tag)
    nl = '\n'
    open(f'{out}/{cls}.java', 'w').write(f'''package {PKG}.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import {PKG}.R;

public class {cls} extends androidx.databinding.ViewDataBinding {{
{nl.join(f'    public final {t} {f};' for f, t in fields.items())}

    private {cls}(View root) {{
        super(root);
{nl.join('        ' + i for i in inits)}
    }}

    @Override
    public {rt} getRoot() {{
        return ({rt}) super.getRoot();
    }}

    public static {cls} inflate(LayoutInflater inflater) {{
        return inflate(inflater, null, false);
    }}

    public static {cls} inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {{
        View root = inflater.inflate(R.layout.{name}, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }}

    public static {cls} bind(View root) {{
        return new {cls}(root);
    }}
}}
''')
